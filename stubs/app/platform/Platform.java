// Stand-in for the HTTP client's (OkHttp) Platform: the one platform object in use.
package app.platform;

public class Platform {
    public static final Platform INSTANCE = new Platform();
    public static volatile Platform platform = INSTANCE;

    /** Records where a closeable was opened, so a leak report can name the spot. */
    public Object stackTraceForCloseable() {
        return new Throwable("response.body().close()");
    }
}
