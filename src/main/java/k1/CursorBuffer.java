package k1;

import android.database.CursorWindow;

/**
 * Creates the shared memory window that carries a cursor's rows to another process.
 */
public final class CursorBuffer {
    private CursorBuffer() {
    }

    public static CursorWindow createWindow(long bytes) {
        return new CursorWindow("clipboard", bytes);
    }
}
