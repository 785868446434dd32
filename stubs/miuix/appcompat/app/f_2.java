// Stand-in for a miuix floating-activity helper (R8 name f_2), reached only from floating-window code
// the app never runs: h(activity) lets the activity draw behind the system bars.
package miuix.appcompat.app;

import android.app.Activity;

public class f_2 {
    public static void h(Activity activity) {
        activity.getWindow().setDecorFitsSystemWindows(false);
    }
}
