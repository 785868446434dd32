package io;

/**
 * Stream helpers (also used under the name l4.IoUtils in the first commit).
 */
public final class IoUtils {
    private IoUtils() {
    }

    /** Closes the resource, ignoring a null one and any failure. */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // ignored: nothing useful can be done when closing fails
        }
    }
}
