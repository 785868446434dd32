package host;

/**
 * Where the record cloud lives: the system property "phrase.pdc.baseUrl" when set, otherwise
 * http://127.0.0.1:8765, this machine. Setting baseUrl points the sync at another address.
 */
public final class PdcHost {
    public static String baseUrl = System.getProperty("phrase.pdc.baseUrl", "http://127.0.0.1:8765");

    private PdcHost() {
    }
}
