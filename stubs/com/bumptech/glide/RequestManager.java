// Stand-in for the image loader's RequestManager: `glide` the loader, `context` the context,
// `requestOptions` the default options each new request starts from.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public class RequestManager {
    public static final RequestOptions DECODE_TYPE_BITMAP = new RequestOptions();

    static {
        DECODE_TYPE_BITMAP.decodeClass = Bitmap.class;
    }

    public final Glide glide;
    public final Context context;
    public RequestOptions requestOptions;

    public RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public BaseRequestOptions getDefaultRequestOptions() {
        return requestOptions;
    }
}
