/*
 * Handles protocol negotiation for Bouncy Castle sockets: it writes the protocol list into the
 * socket parameters and reads the protocol the handshake chose. BouncyCastleAdapterFactory decides
 * which sockets get this adapter.
 */
package app.tls;

import app.sync.AtomicHelper;
import java.util.List;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;

import app.common.ValueFactory;
import app.platform.BouncyCastlePlatform;

public final class BouncyCastleAdapter implements SocketAdapter {
    public static final ValueFactory ANDROID_25 = new ValueFactory(25, 0);
    public static final BouncyCastleAdapterFactory BC_ADAPTER_FACTORY = new BouncyCastleAdapterFactory();

    @Override
    public final boolean matches(SSLSocket sslSocket) {
        return sslSocket instanceof BCSSLSocket;
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        // Casts without checking, so the socket must already satisfy matches.
        String applicationProtocol = ((BCSSLSocket) sslSocket).getApplicationProtocol();
        // An empty string is returned as null, so callers see one value meaning no protocol was
        // chosen.
        return (applicationProtocol == null || AtomicHelper.areEqual(applicationProtocol, "")) ? null : applicationProtocol;
    }

    @Override
    public final boolean isAvailable() {
        return BouncyCastlePlatform.SUPPORT.isSupported();
    }

    @Override
    public final void setProtocols(SSLSocket sslSocket, String hostname, List protocols) {
        AtomicHelper.checkParameterNotNull(protocols, "protocols");
        // Sockets of another type are left as they are without an error.
        if (matches(sslSocket)) {
            BCSSLSocket bcSocket = (BCSSLSocket) sslSocket;
            // Gets the parameters, sets the application protocols and passes them back with
            // setParameters so the socket holds the new list.
            BCSSLParameters parameters = bcSocket.getParameters();
            List<String> names = ValueFactory.protocolNames(protocols);
            parameters.setApplicationProtocols((String[]) names.toArray(new String[0]));
            bcSocket.setParameters(parameters);
        }
    }
}
