// Stand-in for the image loader's (Glide) Option: the key of a load option.
package com.bumptech.glide.load;

public final class Option<T> {
}
