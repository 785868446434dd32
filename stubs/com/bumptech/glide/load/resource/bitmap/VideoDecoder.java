// Stand-in for the image loader's (Glide) VideoDecoder: the TARGET_FRAME option (the frame time in
// microseconds taken from a video).
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.Option;

public class VideoDecoder {
    public static final Option<Long> TARGET_FRAME = new Option<>();
}
