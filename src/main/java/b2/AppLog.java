package b2;

import android.util.Log;

/**
 * The app's info log.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
