// Stand-in for the image loader's (Glide) RequestOptions; `skipMemoryCacheTrueOptions` caches the
// skip-memory-cache options (built by the caller on first use).
package com.bumptech.glide.request;

public class RequestOptions extends BaseRequestOptions {
    public static RequestOptions skipMemoryCacheTrueOptions;
}
