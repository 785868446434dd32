// Stand-in for the image loader's (Glide) RequestOptions under its short name; `C` caches the
// skip-memory-cache options (built by the caller on first use).
package p1;

public class g_2 extends a_2 {
    public static g_2 C;
}
