package app.http;

import java.io.Closeable;

/**
 * Stand-in for the HTTP client's (OkHttp) ResponseBody: a body that must be closed.
 */
public abstract class ResponseBody implements Closeable {
    @Override
    public abstract void close();
}
