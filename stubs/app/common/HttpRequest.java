// Stand-in for the HTTP client's (OkHttp) Request: url, method and headers (body and tags are not read here).
package app.common;

import java.util.Map;

import app.http.Headers;

public class HttpRequest {
    public final Object url;
    public final String method;
    public final Headers headers;

    public HttpRequest(Object url, String method, Headers headers, Object body, Map tags) {
        this.url = url;
        this.method = method;
        this.headers = headers;
    }
}
