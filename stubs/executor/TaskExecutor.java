package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the image loader's (Glide) GlideExecutor: runs the loader's tasks on its pool.
 */
public class TaskExecutor implements Executor {
    public final ExecutorService delegate;

    public TaskExecutor(ExecutorService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(command);
    }
}
