package app.tls;

import android.net.ssl.SSLSockets;

import app.sync.AtomicHelper;
import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import app.common.ValueFactory;
import app.compat.SocketCompat;
import app.platform.Platform;

/**
 * Adapter for sockets from the platform TLS stack, driven through the android.net.ssl.SSLSockets
 * API.
 */
public final class PlatformSocketAdapter implements SocketAdapter {
    public static final ValueFactory ANDROID_22 = new ValueFactory(22, 0);

    @Override
    public final boolean matches(SSLSocket sSLSocket) {
        return SSLSockets.isSupportedSocket(sSLSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        String applicationProtocol = sSLSocket.getApplicationProtocol();
        return (applicationProtocol == null || AtomicHelper.areEqual(applicationProtocol, "")) ? null : applicationProtocol;
    }

    @Override
    public final boolean isAvailable() {
        return ANDROID_22.isSupported();
    }

    @Override
    public final void setProtocols(SSLSocket sSLSocket, String str, List list) {
        AtomicHelper.checkParameterNotNull(list, "protocols");
        try {
            SocketCompat.prepare(sSLSocket);
            // getSSLParameters returns a copy, so the edited copy must be set back on the socket.
            // Otherwise the ALPN list would be lost.
            SSLParameters sSLParameters = sSLSocket.getSSLParameters();
            Platform platform = Platform.INSTANCE;
            List<String> names = ValueFactory.protocolNames(list);
            sSLParameters.setApplicationProtocols((String[]) names.toArray(new String[0]));
            sSLSocket.setSSLParameters(sSLParameters);
        } catch (IllegalArgumentException e) {
            throw sneakyThrow(new IOException("Android internal error", e));
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the checked exception escapes unchanged; the return type only
        // lets callers write throw.
        throw (T) thrown;
    }
}
