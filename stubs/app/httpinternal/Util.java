// Stand-in for the HTTP client's (OkHttp) internal Util constants.
package app.httpinternal;

public final class Util {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

}
