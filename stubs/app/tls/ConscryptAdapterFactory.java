// Stand-in for the HTTP client's (OkHttp) ConscryptSocketAdapter factory: Conscrypt sockets get a ConscryptAdapter.
package app.tls;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

import app.platform.ConscryptPlatform;

public class ConscryptAdapterFactory implements SocketAdapterFactory {
    @Override
    public boolean matches(SSLSocket sslSocket) {
        return ConscryptPlatform.SUPPORTED && Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public SocketAdapter createDelegate(SSLSocket sslSocket) {
        return new ConscryptAdapter();
    }
}
