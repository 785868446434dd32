/*
 * Verifies a server certificate chain against the platform trust manager for a given hostname and
 * returns the chain the platform checked. A failed check comes back as SSLPeerUnverifiedException,
 * thrown without being declared. Two wrappers count as equal when they hold the very same trust
 * manager object.
 */
package app.tls;

import android.net.http.X509TrustManagerExtensions;

import app.sync.AtomicHelper;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import app.cert.CertificateChainCleaner;

public final class AndroidTrustManagerWrapper extends CertificateChainCleaner {
    public final X509TrustManager trustManager;
    public final X509TrustManagerExtensions trustManagerExtensions;

    public AndroidTrustManagerWrapper(X509TrustManager x509TrustManager, X509TrustManagerExtensions x509TrustManagerExtensions) {
        this.trustManager = x509TrustManager;
        this.trustManagerExtensions = x509TrustManagerExtensions;
    }

    /**
     * Only the trust manager's identity counts; the extensions object is ignored, and hashCode
     * uses the same identity so equal wrappers hash alike.
     */
    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof AndroidTrustManagerWrapper) && ((AndroidTrustManagerWrapper) obj).trustManager == this.trustManager;
    }

    @Override
    public final List cleanCertificateChain(String hostname, List chain) {
        AtomicHelper.checkParameterNotNull(chain, "chain");
        AtomicHelper.checkParameterNotNull(hostname, "hostname");
        // The extensions API takes an array, so the list is copied into one of exact length.
        X509Certificate[] certificates = (X509Certificate[]) chain.toArray(new X509Certificate[0]);
        try {
            // Passes the fixed auth type "RSA" together with the hostname, and returns the list
            // the extensions call gives back instead of the input chain.
            List<X509Certificate> trusted = this.trustManagerExtensions.checkServerTrusted(certificates, "RSA", hostname);
            AtomicHelper.checkNotNull(trusted, "x509TrustManagerExtensio\u2026ficates, \"RSA\", hostname)");
            return trusted;
        } catch (CertificateException e) {
            // Keeps the certificate error's message and sets it as the cause, so the trust failure
            // stays visible in the stack trace.
            SSLPeerUnverifiedException unverified = new SSLPeerUnverifiedException(e.getMessage());
            unverified.initCause(e);
            throw sneakyThrow(unverified);
        }
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.trustManager);
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception escapes without a throws
        // clause; the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
