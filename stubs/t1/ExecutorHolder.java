// Stand-in for the image loader's (Glide) Executors (same class as t1.h_2): DIRECT_EXECUTOR runs
// the task on the calling thread.
package t1;

import java.util.concurrent.Executor;

public final class ExecutorHolder extends h_2 {
    public static final Executor DIRECT_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };
}
