package profile;

import android.os.Handler;
import android.os.Looper;

/** Handler factory of the profile installer. */
public final class HandlerCompat {
    /** A handler whose messages are not held back by display sync barriers. */
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
