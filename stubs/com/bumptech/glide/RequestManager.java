// Stand-in for the image loader's RequestManager (same class as com.bumptech.glide.n_2).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

public class RequestManager extends n_2 {
    public static final p1.RequestOptions DECODE_TYPE_BITMAP = new p1.RequestOptions();

    static {
        DECODE_TYPE_BITMAP.decodeClass = Bitmap.class;
    }

    public final Glide glide;
    public final Context context;
    public p1.BaseRequestOptions requestOptions;

    public RequestManager(Glide glide, Context context) {
        super(glide, context);
        this.glide = glide;
        this.context = context;
    }

    @Override
    public p1.BaseRequestOptions defaultOptions() {
        return requestOptions != null ? requestOptions : l;
    }
}
