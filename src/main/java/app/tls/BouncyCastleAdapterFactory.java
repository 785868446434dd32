/*
 * Lets a Bouncy Castle adapter be created only for Bouncy Castle sockets, and only when Bouncy
 * Castle is supported on this platform.
 */
package app.tls;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLSocket;

import app.platform.BouncyCastlePlatform;

public final class BouncyCastleAdapterFactory implements SocketAdapterFactory {
    @Override
    public final boolean matches(SSLSocket sslSocket) {
        return BouncyCastlePlatform.SUPPORT.isSupported() && (sslSocket instanceof BCSSLSocket);
    }

    @Override
    public final SocketAdapter createDelegate(SSLSocket sslSocket) {
        // The socket is not used; each call returns a new adapter.
        return new BouncyCastleAdapter();
    }
}
