package util;

/**
 * Helpers for enum values stored as ints: a stored value is the enum's ordinal plus one, 0 being
 * null.
 */
public final class TypeMapper {
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    public static boolean matches(int expected, int value) {
        return expected == value;
    }
}
