// Stand-in for the HTTP client's (OkHttp) ConscryptPlatform support flag.
package app.platform;

public class ConscryptPlatform {
    /** True when Conscrypt is on the class path. */
    public static final boolean SUPPORTED = isPresent();

    private static boolean isPresent() {
        try {
            Class.forName("org.conscrypt.Conscrypt", false, ConscryptPlatform.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
