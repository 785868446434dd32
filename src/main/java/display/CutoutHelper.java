package display;

import android.view.WindowManager;

/**
 * Lets a window draw into the display cutout area.
 */
public final class CutoutHelper {
    private CutoutHelper() {
    }

    /** API 30 and above: the content may always extend into the cutout. */
    public static void applyCutoutMode(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    /** API 28 and 29: the content extends into a cutout on the short edges. */
    public static void applyLegacyCutoutMode(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
