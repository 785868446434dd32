package util;

/**
 * Project helper class: string building and the names of a few int codes.
 */
public abstract class StringUtils {
    private static final String[] ERROR_TYPES = {"NONE", "AUTH", "NEED_RESYNC", "RETRIABLE_ERROR", "NON_RETRIABLE"};
    private static final String[] ANCHOR_TYPES = {"NONE", "LEFT", "TOP", "RIGHT", "BOTTOM", "BASELINE", "CENTER", "CENTER_X", "CENTER_Y"};

    /** Appends both parts to the builder and returns the text. */
    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** Name of a sync error type (1 to 5). */
    public static String errorTypeName(int errorType) {
        return errorType >= 1 && errorType <= ERROR_TYPES.length ? ERROR_TYPES[errorType - 1] : "null";
    }

    /** Name of a layout anchor type (1 to 9). */
    public static String anchorTypeName(int type) {
        return type >= 1 && type <= ANCHOR_TYPES.length ? ANCHOR_TYPES[type - 1] : "null";
    }

    /** A builder holding the five parts in order. */
    public static StringBuilder newBuilder(String a, int b, String c, int d, String e) {
        StringBuilder builder = new StringBuilder(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        builder.append(e);
        return builder;
    }

    /** Touches a value whose result is not needed. */
    public static void ignore(Object value) {
    }
}
