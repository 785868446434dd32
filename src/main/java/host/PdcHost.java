package host;

/**
 * Where the record cloud lives. A setting: the system property "phrase.pdc.baseUrl" when set,
 * otherwise the stand-in cloud on this machine (stubs/standin/PdcCloud); the tests set it to the
 * stand-in's address.
 */
public final class PdcHost {
    public static String baseUrl = System.getProperty("phrase.pdc.baseUrl", "http://127.0.0.1:8765");

    private PdcHost() {
    }
}
