// Stand-in for the HTTP client's (OkHttp) Call.Factory: something that makes calls.
package app.http;

public interface CallFactory {
}
