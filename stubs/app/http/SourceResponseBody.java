// Stand-in for the HTTP client's (OkHttp) RealResponseBody: a streamed body and its length (-1 when unknown).
package app.http;

import java.io.IOException;

import app.io.SourceInputStream;

public class SourceResponseBody extends ResponseBody {
    public final SourceInputStream source;
    public final long contentLength;

    public SourceResponseBody(SourceInputStream source, long contentLength) {
        this.source = source;
        this.contentLength = contentLength;
    }

    @Override
    public void close() {
        try {
            source.close();
        } catch (IOException ignored) {
        }
    }
}
