package app.tls;

import app.sync.AtomicHelper;
import java.util.List;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;

import app.common.ValueFactory;
import app.platform.BouncyCastlePlatform;
import app.platform.Platform;

public final class BouncyCastleAdapter implements SocketAdapter {
    public static final ValueFactory ANDROID_25 = new ValueFactory(25, 0);
    /**
     * Shared factory for adapters that handle BouncyCastle sockets.
     */
    public static final BouncyCastleAdapterFactory BC_ADAPTER_FACTORY = new BouncyCastleAdapterFactory();

    @Override
    public final boolean matches(SSLSocket sSLSocket) {
        return sSLSocket instanceof BCSSLSocket;
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        // This cast is unchecked, so other socket types throw ClassCastException here, while
        // setProtocols checks matches first.
        String applicationProtocol = ((BCSSLSocket) sSLSocket).getApplicationProtocol();
        return (applicationProtocol == null || AtomicHelper.areEqual(applicationProtocol, "")) ? null : applicationProtocol;
    }

    @Override
    public final boolean isAvailable() {
        return BouncyCastlePlatform.SUPPORT.isSupported();
    }

    @Override
    public final void setProtocols(SSLSocket sSLSocket, String str, List list) {
        AtomicHelper.checkParameterNotNull(list, "protocols");
        // Sockets of other types are skipped silently and get no protocols.
        if (matches(sSLSocket)) {
            BCSSLSocket bCSSLSocket = (BCSSLSocket) sSLSocket;
            BCSSLParameters parameters = bCSSLSocket.getParameters();
            Platform platform = Platform.INSTANCE;
            List<String> names = ValueFactory.protocolNames(list);
            parameters.setApplicationProtocols((String[]) names.toArray(new String[0]));
            // The edited parameters only take effect once passed back to setParameters.
            bCSSLSocket.setParameters(parameters);
        }
    }
}
