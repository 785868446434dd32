// Stand-in for the image loader's (Glide) Key: identifies a cached resource (equals/hashCode).
package com.bumptech.glide.load;

public interface Key {
}
