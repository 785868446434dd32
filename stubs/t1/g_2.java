// Stand-in for the image loader's (Glide) main-thread executor: posts each task to the main looper.
package t1;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class g_2 implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
