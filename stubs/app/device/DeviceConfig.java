// Stand-in for the vendor UI library's device flags under their shrunk names: b tablet, f foldable, h large foldable (none).
package app.device;

public class DeviceConfig extends device.DeviceConfig {
    public static boolean b = isPadDevice;
    public static boolean f = isFoldSupported;
    public static boolean h = false;
}
