// Stand-in for the HTTP client's (OkHttp) Response: status code, message and body.
package app.http;

public class Response {
    public final int code;
    public final String message;
    public final ResponseBody body;

    public Response(int code, String message, ResponseBody body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }
}
