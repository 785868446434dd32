// Stand-in for the image loader's RequestBuilder (same class as com.bumptech.glide.l_2).
package com.bumptech.glide;

import android.content.Context;

import java.util.concurrent.Executor;

public class RequestBuilder extends l_2 {
    public RequestBuilder(Glide glide, RequestManager requestManager, Class<?> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public RequestBuilder apply(p1.BaseRequestOptions options) {
        applyFrom(options);
        return this;
    }

    public RequestBuilder load(String model) {
        w(model);
        return this;
    }

    public void into(q1.a_2 target, p1.RequestListener listener, Executor executor) {
        v(target, listener, executor);
    }
}
