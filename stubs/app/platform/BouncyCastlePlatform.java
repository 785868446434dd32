// Stand-in for the HTTP client's (OkHttp) BouncyCastlePlatform support check.
package app.platform;

public class BouncyCastlePlatform {
    public static final BouncyCastlePlatform SUPPORT = new BouncyCastlePlatform();

    /** True when the BouncyCastle JSSE provider is on the class path. */
    public boolean isSupported() {
        try {
            Class.forName("org.bouncycastle.jsse.provider.BouncyCastleJsseProvider", false,
                    BouncyCastlePlatform.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
