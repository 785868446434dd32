// Stand-in for the miuix auto-density Application base (R8 name k_2). The subclass fills the two
// configuration fields c and d in its constructor; this base keeps them and does no density scaling.
package miuix.autodensity;

import android.app.Application;

public class k_2 extends Application {
    public Object c;
    public Object d;
}
