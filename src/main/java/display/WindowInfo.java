package display;

import android.graphics.Point;

/** The current window's mode type and size in pixels. */
public final class WindowInfo {
    public int windowType;
    public final Point size = new Point();
}
