// Stand-in for the image loader's entry point (Glide) under its short name: d(Context) is with().
package com.bumptech.glide;

import android.content.Context;

public class b_2 {
    private static Glide sInstance;

    public static synchronized Glide get(Context context) {
        if (sInstance == null) {
            sInstance = new Glide();
        }
        return sInstance;
    }

    public static n_2 d(Context context) {
        return Glide.with(context);
    }
}
