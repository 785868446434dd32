// Stand-in for the vendor cloud SDK's miui.cloud.os.SystemProperties: reads the platform system properties.
package miui.cloud.os;

public class SystemProperties {
    public static String get(String key) {
        return android.os.SystemProperties.get(key);
    }

    public static int getInt(String key, int def) {
        return android.os.SystemProperties.getInt(key, def);
    }
}
