package common;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The one background thread of the input-method library: clipboard recording, provider writes and
 * analytics run on it, in order, off the host's main thread.
 */
public final class BackgroundTaskExecutor {
    private static HandlerThread sThread;
    private static Handler sHandler;

    private BackgroundTaskExecutor() {
    }

    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sThread = new HandlerThread("BackgroundTaskExecutor");
            sThread.start();
            sHandler = new Handler(sThread.getLooper());
        }
        return sHandler;
    }

    public static void execute(Runnable runnable) {
        getHandler().post(runnable);
    }
}
