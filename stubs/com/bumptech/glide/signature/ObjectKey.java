// Stand-in for the image loader's (Glide) ObjectKey: the cache key made for a model (nothing here compares keys).
package com.bumptech.glide.signature;

public class ObjectKey {
    public ObjectKey(Object object) {
    }
}
