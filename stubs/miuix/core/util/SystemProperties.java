// Stand-in for miuix.core.util.SystemProperties (UI library helper): reads the platform system properties.
package miuix.core.util;

public class SystemProperties {
    public static String get(String key) {
        return android.os.SystemProperties.get(key);
    }

    public static boolean getBoolean(String key, boolean def) {
        return android.os.SystemProperties.getBoolean(key, def);
    }
}
