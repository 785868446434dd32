// Stand-in for the device framework's miui.util.HashUtils: hex text of a digest.
package miui.util;

public final class HashUtils {
    /** Lower-case hex, two digits per byte. */
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xf, 16));
            builder.append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
