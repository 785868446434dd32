// Stand-in for the image loader's (Glide) DownsampleStrategy.
package k1;

public class m_2 {
}
