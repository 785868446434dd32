// Stand-in for the image loader's (Glide) CustomTarget: receives the decoded resource. A size of
// -1 means "use the request's override size or the image's own size".
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public abstract class CustomTarget {
    public final int width;
    public final int height;

    public CustomTarget() {
        this(-1, -1);
    }

    public CustomTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void onResourceReady(Object resource, Transition transition);

    public void onLoadCleared(Drawable placeholder) {
    }

    public void onLoadFailed(Drawable errorDrawable) {
    }
}
