// Stand-in for the miuix auto-density controller, told of each activity created and destroyed (dead code
// only; no density override here, so there is nothing to adjust).
package miuix.autodensity;

import android.app.Activity;

public class AutoDensityController {
    public void processOnActivityCreated(Activity activity) {
    }

    public void processOnActivityDestroyed(Activity activity) {
    }
}
