// Stand-in for the HTTP client's (OkHttp) RealCall: one request, run once over HttpURLConnection, cancelable.
package app.connection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import app.common.HttpRequest;
import app.http.Headers;
import app.http.OkHttpClient;
import app.http.Response;
import app.http.SourceResponseBody;
import app.io.SourceInputStream;

/**
 * Sends the request over HttpURLConnection. getResponse may run more than once because executed is
 * never set, whereas the library's call throws when executed twice.
 */
public class RealCall {
    public final OkHttpClient client;
    public final HttpRequest originalRequest;
    public final boolean forWebSocket;
    public final AtomicBoolean executed = new AtomicBoolean();
    public final Object eventListener = new Object();
    public Object callStackTrace;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    public RealCall(OkHttpClient client, HttpRequest originalRequest, boolean forWebSocket) {
        this.client = client;
        this.originalRequest = originalRequest;
        this.forWebSocket = forWebSocket;
    }

    /** Sends the request and returns the response; the caller closes its body. */
    public Response getResponse() throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(originalRequest.url.toString()).openConnection();
        connection = conn;
        conn.setRequestMethod(originalRequest.method);
        Headers headers = originalRequest.headers;
        for (int i = 0; i + 1 < headers.namesAndValues.length; i += 2) {
            conn.addRequestProperty(headers.namesAndValues[i], headers.namesAndValues[i + 1]);
        }
        int code = conn.getResponseCode();
        InputStream stream = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (stream == null) {
            stream = new ByteArrayInputStream(new byte[0]);
        }
        return new Response(code, conn.getResponseMessage(),
                new SourceResponseBody(new SourceInputStream(stream), conn.getContentLengthLong()));
    }

    public void cancel() {
        canceled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }
}
