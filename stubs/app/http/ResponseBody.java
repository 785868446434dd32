// Stand-in for the HTTP client's (OkHttp) ResponseBody: a body that must be closed.
package app.http;

import java.io.Closeable;

public abstract class ResponseBody implements Closeable {
    @Override
    public abstract void close();
}
