/*
 * Negotiates protocols on Conscrypt sockets through Conscrypt's static API, and reports Conscrypt
 * as available from a platform flag.
 */
package app.tls;

import app.sync.AtomicHelper;
import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

import app.common.ValueFactory;
import app.platform.ConscryptPlatform;

public final class ConscryptAdapter implements SocketAdapter {
    public static final ValueFactory ANDROID_27 = new ValueFactory(27, 0);
    public static final ConscryptAdapterFactory CONSCRYPT_ADAPTER_FACTORY = new ConscryptAdapterFactory();

    @Override
    public final boolean matches(SSLSocket sslSocket) {
        return Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        // Returns null for non-Conscrypt sockets; unlike the other adapters, an empty protocol
        // string from Conscrypt is passed through unchanged.
        if (matches(sslSocket)) {
            return Conscrypt.getApplicationProtocol(sslSocket);
        }
        return null;
    }

    @Override
    public final boolean isAvailable() {
        return ConscryptPlatform.SUPPORTED;
    }

    @Override
    public final void setProtocols(SSLSocket sslSocket, String hostname, List protocols) {
        AtomicHelper.checkParameterNotNull(protocols, "protocols");
        if (matches(sslSocket)) {
            // Session tickets are switched on together with the protocol list, and only for
            // sockets Conscrypt recognizes.
            Conscrypt.setUseSessionTickets(sslSocket, true);
            List<String> names = ValueFactory.protocolNames(protocols);
            Conscrypt.setApplicationProtocols(sslSocket, (String[]) names.toArray(new String[0]));
        }
    }
}
