// Stand-in for the image loader's (Glide) VideoDecoder: `d` is the TARGET_FRAME option (the frame
// time in microseconds taken from a video).
package k1;

import com.bumptech.glide.load.Option;

public class f0_2 {
    public static final Option<Long> d = new Option<>();
}
