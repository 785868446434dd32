// Stand-in for the miuix auto-density config lookup; get(Context) is null as no density override is set.
package miuix.autodensity;

import android.content.Context;

public class AutoDensityConfig {
    public static Object get(Context context) {
        return null;
    }
}
