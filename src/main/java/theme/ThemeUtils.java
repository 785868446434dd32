/*
 * Tells whether the context's configuration is in night mode: uiMode masked to its night bits must
 * equal UI_MODE_NIGHT_YES.
 */
package theme;

import android.content.Context;
import android.content.res.Configuration;

/** Theme queries. */
public final class ThemeUtils {
    public static boolean isDarkMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
