// Stand-in for the miuix density configuration holder: keeps the density of the configuration it is
// built from in densityDpi (only reached from floating-window code the app never runs).
package miuix.view;

import android.content.res.Configuration;

public class DensityConfig {
    public int densityDpi;

    public DensityConfig(Configuration configuration) {
        this.densityDpi = configuration.densityDpi;
    }
}
