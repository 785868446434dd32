// Stand-in for the HTTP client (OkHttp's OkHttpClient): holds the dispatcher that runs its calls.
package app.http;

public class OkHttpClient implements CallFactory {
    public final Dispatcher dispatcher = new Dispatcher();
}
