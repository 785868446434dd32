// Stand-in for the HTTP client's (OkHttp) HttpUrl.Builder: parses an http(s) URL.
package app.http;

import java.net.URI;

public class HttpUrlBuilder {
    private String url;
    private String host;

    /** Parses input, resolved against base when one is given. */
    public HttpUrlBuilder parse(HttpUrl base, String input) {
        URI uri = base == null ? URI.create(input) : URI.create(base.url).resolve(input);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            throw new IllegalArgumentException("Expected URL scheme 'http' or 'https' but was '" + scheme + "'");
        }
        if (uri.getHost() == null) {
            throw new IllegalArgumentException("Invalid URL host: " + input);
        }
        this.url = uri.toString();
        this.host = uri.getHost();
        return this;
    }

    public HttpUrl build() {
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        return new HttpUrl(url, host);
    }
}
