// Stand-in for the image loader's (Glide) Util hex table, under the name the cache code imports.
package util;

public final class PhraseDismissListener {
    public static final char[] CHAR_TABLE = "0123456789abcdef".toCharArray();

}
