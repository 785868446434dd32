package app.http;

/**
 * A non-2xx HTTP answer: its status code and the Retry-After the server asked for, in ms (0 when
 * none). Not an IOException: the connection itself worked.
 */
public final class HttpException extends Exception {
    public final int statusCode;
    public final int retryAfter;

    public HttpException(int statusCode, int retryAfter) {
        super("HTTP " + statusCode);
        this.statusCode = statusCode;
        this.retryAfter = retryAfter;
    }
}
