// Stand-in for the HTTP client's (OkHttp) Headers: names and values in turn.
package app.http;

public class Headers {
    public final String[] namesAndValues;

    public Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }
}
