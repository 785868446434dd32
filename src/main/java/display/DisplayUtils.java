package display;

import android.content.Context;
import android.content.res.Resources;

/**
 * Display measurements the popup needs.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** Height in px of the navigation bar at the bottom of the screen, 0 if the platform has none. */
    public static int getBottomInset(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /** Whether content without a floating frame gets a black background: in night mode. */
    public static boolean shouldUseBlackBackground(Context context) {
        return theme.ThemeUtils.isDarkMode(context);
    }
}
