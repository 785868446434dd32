package app.http;

/**
 * Stand-in for the HTTP client's (OkHttp) Call.Factory: something that makes calls.
 */
public interface CallFactory {
}
