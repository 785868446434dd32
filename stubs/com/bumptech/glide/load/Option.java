// Stand-in for the image loader's (Glide) Option: a named key of a load option.
package com.bumptech.glide.load;

public final class Option<T> {
    public final String key;

    public Option(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "Option{" + key + "}";
    }
}
