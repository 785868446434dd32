// Stand-in for the image loader's (Glide) RequestListener: told of a load's result first; returning
// true keeps the result from the target.
package com.bumptech.glide.request;

public interface RequestListener {
    boolean onLoadFailed(Exception e);

    boolean onResourceReady(Object resource);
}
