package io;

import java.io.Closeable;

import app.sync2.SyncUtils;

/**
 * Stream helpers; SyncUtils holds the code.
 */
public final class IoUtils {
    private IoUtils() {
    }

    /** Closes the resource, ignoring a null one and a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        SyncUtils.closeQuietly(closeable);
    }
}
