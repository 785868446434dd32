/*
 * Negotiates protocols with the Android platform SSL API: it checks a socket with SSLSockets,
 * writes the protocol list into the socket's SSL parameters and reads the chosen protocol back.
 * Its availability depends on the platform version value ANDROID_22.
 */
package app.tls;

import android.net.ssl.SSLSockets;

import app.sync.AtomicHelper;
import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import app.common.ValueFactory;
import app.compat.SocketCompat;

public final class PlatformSocketAdapter implements SocketAdapter {
    public static final ValueFactory ANDROID_22 = new ValueFactory(22, 0);

    @Override
    public final boolean matches(SSLSocket sslSocket) {
        return SSLSockets.isSupportedSocket(sslSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        String applicationProtocol = sslSocket.getApplicationProtocol();
        // Maps both null and an empty string to null, so no chosen protocol has one form.
        return (applicationProtocol == null || AtomicHelper.areEqual(applicationProtocol, "")) ? null : applicationProtocol;
    }

    @Override
    public final boolean isAvailable() {
        return ANDROID_22.isSupported();
    }

    @Override
    public final void setProtocols(SSLSocket sslSocket, String hostname, List protocols) {
        AtomicHelper.checkParameterNotNull(protocols, "protocols");
        try {
            // Runs SocketCompat.prepare on the socket before any parameters are read.
            SocketCompat.prepare(sslSocket);
            // Gets the parameters, sets the application protocols and passes them back with
            // setSSLParameters so the socket holds the new list.
            SSLParameters sslParameters = sslSocket.getSSLParameters();
            List<String> names = ValueFactory.protocolNames(protocols);
            sslParameters.setApplicationProtocols((String[]) names.toArray(new String[0]));
            sslSocket.setSSLParameters(sslParameters);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the platform becomes an IOException with the
            // original as cause, thrown without being declared, so callers see an I/O failure
            // rather than an argument error.
            throw sneakyThrow(new IOException("Android internal error", e));
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the checked IOException escape through a method with no throws
        // clause.
        throw (T) thrown;
    }
}
