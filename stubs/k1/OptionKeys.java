// Stand-in for the image loader's (Glide) VideoDecoder option names (same class as k1.f0_2).
package k1;

import com.bumptech.glide.load.Option;

public final class OptionKeys extends f0_2 {
    public static final Option<Long> TARGET_FRAME = d;
}
