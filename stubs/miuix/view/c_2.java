// Stand-in for the miuix density configuration holder (R8 name c_2): keeps the density of the
// configuration it is built from in d (only reached from floating-window code the app never runs).
package miuix.view;

import android.content.res.Configuration;

public class c_2 {
    public int d;

    public c_2(Configuration configuration) {
        this.d = configuration.densityDpi;
    }
}
