// Stand-in for the miuix auto-density Application base. The subclass fills the two
// configuration fields c and d in its constructor; this base keeps them and does no density scaling.
package miuix.autodensity;

import android.app.Application;

public class AutoDensityApplication extends Application {
    public Object c;
    public Object d;
}
