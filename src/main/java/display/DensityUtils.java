package display;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Display density of the current configuration, re-read by refresh().
 */
public class DensityUtils {
    public static float sDensity = Resources.getSystem().getDisplayMetrics().density;
    public static int sDensityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;

    public static void refresh() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        sDensity = metrics.density;
        sDensityDpi = metrics.densityDpi;
    }

    /** The configuration the app started with (set by its first reader). */
    public static miuix.view.DensityConfig baseConfig;

    /** Re-reads the density of the context's configuration. */
    public static void refresh(android.content.Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sDensity = metrics.density;
        sDensityDpi = metrics.densityDpi;
    }

    /** The window's mode (0: a normal full-screen window) and its size in pixels. */
    public static WindowInfo getWindowInfo(android.content.Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowInfo info = new WindowInfo();
        info.size.set(metrics.widthPixels, metrics.heightPixels);
        return info;
    }
}
