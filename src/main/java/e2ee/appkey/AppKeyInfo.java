/*
 * Pairs an app key version with its key string, which is the hex text produced by decryptPayload.
 */
package e2ee.appkey;

public final class AppKeyInfo {
    public final long version;
    public final String key;

    public AppKeyInfo(long version, String key) {
        this.version = version;
        this.key = key;
    }
}
