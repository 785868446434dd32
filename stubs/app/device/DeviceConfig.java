// Stand-in for the vendor UI library's device flags: tablet, foldable, large foldable (none).
package app.device;

public class DeviceConfig extends device.DeviceConfig {
    public static boolean isTablet = isPadDevice;
    public static boolean isFoldable = isFoldSupported;
    public static boolean isLargeFoldable = false;
}
