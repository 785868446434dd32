// Stand-in for the HTTP client's (OkHttp) HttpUrl: a parsed http(s) URL.
package app.http;

public class HttpUrl {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public final String url;
    public final String host;

    public HttpUrl(String url, String host) {
        this.url = url;
        this.host = host;
    }

    @Override
    public String toString() {
        return url;
    }
}
