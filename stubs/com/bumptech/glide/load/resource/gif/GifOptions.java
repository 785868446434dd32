// Stand-in for the image loader's (Glide) GifOptions: DISABLE_ANIMATION. The stand-in
// decodes the first frame only, so animation is always off.
package com.bumptech.glide.load.resource.gif;

import com.bumptech.glide.load.Option;

public final class GifOptions {
    public static final Option<Boolean> DISABLE_ANIMATION = new Option<>();
}
