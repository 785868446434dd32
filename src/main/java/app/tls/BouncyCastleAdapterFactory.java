package app.tls;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLSocket;

import app.platform.BouncyCastlePlatform;

public final class BouncyCastleAdapterFactory implements SocketAdapterFactory {
    @Override
    public final boolean matches(SSLSocket sSLSocket) {
        // Both conditions must hold; provider support is checked before the socket type.
        return BouncyCastlePlatform.SUPPORT.isSupported() && (sSLSocket instanceof BCSSLSocket);
    }

    @Override
    public final SocketAdapter createDelegate(SSLSocket sSLSocket) {
        return new BouncyCastleAdapter();
    }
}
