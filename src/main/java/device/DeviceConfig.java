package device;

/**
 * Device kind flags. The pad flag follows the vendor build flags (miui.os.Build); the devices run
 * here have no fold hinge, so fold support is off.
 */
public class DeviceConfig {
    public static boolean isPadDevice = miui.os.Build.IS_TABLET;
    public static boolean isFoldSupported = false;
}
