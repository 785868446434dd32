// Stand-in for the image loader's entry point (Glide).
package com.bumptech.glide;

import android.content.Context;

/**
 * Unlike Glide, with() never reuses a RequestManager.
 */
public class Glide {
    private static Glide sInstance;

    public static synchronized Glide get(Context context) {
        if (sInstance == null) {
            sInstance = new Glide();
        }
        return sInstance;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(get(context), context);
    }
}
