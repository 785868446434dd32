// Stand-in for the image loader's (Glide) DownsampleStrategy constants: `a` is CENTER_OUTSIDE.
package k1;

public final class n_2 {
    public static final m_2 a = new m_2();
}
