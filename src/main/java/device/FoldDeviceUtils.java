package device;

import android.content.Context;

/** Screen-size queries for foldables and tablets. */
public final class FoldDeviceUtils {
    /** A large screen is at least 600dp on its short side. */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A foldable has a hinge-angle sensor. */
    public static boolean isFoldDevice(Context context) {
        return context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }
}
