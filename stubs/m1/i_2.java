// Stand-in for the image loader's (Glide) GifOptions: `b` is DISABLE_ANIMATION. The stand-in
// decodes the first frame only, so animation is always off.
package m1;

import com.bumptech.glide.load.Option;

public final class i_2 {
    public static final Option<Boolean> b = new Option<>();
}
