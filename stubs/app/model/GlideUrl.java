package app.model;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the image loader's (Glide) GlideUrl: a URL string plus request headers.
 */
public class GlideUrl {
    public final String url;
    public final Headers headers;

    public GlideUrl(String url) {
        this(url, Collections::emptyMap);
    }

    public GlideUrl(String url, Headers headers) {
        this.url = url;
        this.headers = headers;
    }

    public String toStringUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }

    /** The request headers of a URL. */
    public interface Headers {
        Map getHeaders();
    }
}
