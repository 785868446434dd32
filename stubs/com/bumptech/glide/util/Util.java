// Stand-in for the image loader's (Glide) Util: its hex table.
package com.bumptech.glide.util;

public final class Util {
    public static final char[] HEX_CHAR_ARRAY = "0123456789abcdef".toCharArray();

}
