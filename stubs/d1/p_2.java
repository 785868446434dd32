// Stand-in for the image loader's (Glide) DiskCacheStrategy constants: `a` is NONE.
package d1;

public final class p_2 {
    public static final o_2 a = new o_2();
}
