// Stand-in for the HTTP client's (OkHttp) CertificateChainCleaner: turns a server's chain into the trusted chain.
package app.cert;

import java.util.List;

public abstract class CertificateChainCleaner {
    public abstract List cleanCertificateChain(String hostname, List chain);
}
