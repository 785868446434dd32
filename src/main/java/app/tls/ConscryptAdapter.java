package app.tls;

import app.sync.AtomicHelper;
import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

import app.common.ValueFactory;
import app.platform.ConscryptPlatform;
import app.platform.Platform;

public final class ConscryptAdapter implements SocketAdapter {
    public static final ValueFactory ANDROID_27 = new ValueFactory(27, 0);
    /**
     * Shared factory for adapters that handle Conscrypt sockets.
     */
    public static final ConscryptAdapterFactory CONSCRYPT_ADAPTER_FACTORY = new ConscryptAdapterFactory();

    @Override
    public final boolean matches(SSLSocket sSLSocket) {
        return Conscrypt.isConscrypt(sSLSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        // Non-Conscrypt sockets yield null instead of failing.
        if (matches(sSLSocket)) {
            return Conscrypt.getApplicationProtocol(sSLSocket);
        }
        return null;
    }

    @Override
    public final boolean isAvailable() {
        boolean supported = ConscryptPlatform.SUPPORTED;
        return ConscryptPlatform.SUPPORTED;
    }

    @Override
    public final void setProtocols(SSLSocket sSLSocket, String str, List list) {
        AtomicHelper.checkParameterNotNull(list, "protocols");
        if (matches(sSLSocket)) {
            // Session tickets are turned on whenever protocols are set, even for an empty list.
            Conscrypt.setUseSessionTickets(sSLSocket, true);
            Platform platform = Platform.INSTANCE;
            List<String> names = ValueFactory.protocolNames(list);
            Conscrypt.setApplicationProtocols(sSLSocket, (String[]) names.toArray(new String[0]));
        }
    }
}
