// Stand-in for the vendor build flags class miui.os.Build (device API, not available off the device).
// IS_TABLET follows the platform's "ro.build.characteristics" (contains "tablet"); this host is no
// international vendor build. The flags are plain fields, so a run can change them.
package miui.os;

public class Build {
    public static boolean IS_TABLET = android.os.SystemProperties.get("ro.build.characteristics", "").contains("tablet");
    public static boolean IS_INTERNATIONAL_BUILD = false;
}
