// Stand-in for a miuix floating-activity helper, reached only from floating-window code
// the app never runs: drawBehindSystemBars(activity) lets the activity draw behind the system bars.
package miuix.appcompat.app;

import android.app.Activity;

public class EdgeToEdgeHelper {
    public static void drawBehindSystemBars(Activity activity) {
        activity.getWindow().setDecorFitsSystemWindows(false);
    }
}
