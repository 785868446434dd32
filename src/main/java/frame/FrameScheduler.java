package frame;

import android.os.Handler;
import android.os.Looper;

/** Runs startup work on the main thread after the current frame's work. */
public final class FrameScheduler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
