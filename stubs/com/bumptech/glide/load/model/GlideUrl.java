// Stand-in for the image loader's (Glide) GlideUrl: a URL string plus request headers.
package com.bumptech.glide.load.model;

import java.util.Map;

public class GlideUrl {
    public String url;
    public Headers headers;

    public String toStringUrl() {
        return url;
    }

    /** The request headers of a URL. */
    public interface Headers {
        Map getHeaders();
    }
}
