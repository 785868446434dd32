// Stand-in for the image loader's entry point (Glide); same class as com.bumptech.glide.b_2.
package com.bumptech.glide;

import android.content.Context;

public class Glide extends b_2 {
    public static RequestManager with(Context context) {
        return new RequestManager(get(context), context);
    }
}
