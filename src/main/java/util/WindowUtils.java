package util;

import android.view.View;

/** Window-mode helpers of the floating panel. */
public final class WindowUtils {
    /** Window types with the 0x1000 or 0x2000 mode bit are floating (free-form) windows. */
    public static boolean isFloatingWindowType(int windowType) {
        return (windowType & 0x3000) != 0;
    }

    public static void showBackground(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
