// Stand-in for the Kotlin standard library's String.startsWith(prefix, ignoreCase).
package app.text;

public final class Strings {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
