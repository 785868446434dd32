package app.device;

/**
 * Stand-in: the vendor UI library's device flags under their shrunk names; the same flags as
 * device.DeviceConfig. b: tablet; f: foldable; h: large-screen foldable (none here).
 */
public class DeviceConfig extends device.DeviceConfig {
    public static boolean b = isPadDevice;
    public static boolean f = isFoldSupported;
    public static boolean h = false;
}
