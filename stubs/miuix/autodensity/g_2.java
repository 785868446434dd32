// Stand-in for the miuix auto-density controller: it tracks the activities it adjusts (dead code only).
package miuix.autodensity;

import android.app.Activity;

import java.util.ArrayList;

public class g_2 {
    public final ArrayList<Activity> activities = new ArrayList<>();

    public void processOnActivityCreated(Activity activity) {
        activities.add(activity);
    }

    public void processOnActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
