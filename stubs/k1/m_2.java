// Stand-in for the image loader's (Glide) DownsampleStrategy: a named strategy.
package k1;

public class m_2 {
    public final String name;

    public m_2(String name) {
        this.name = name;
    }
}
