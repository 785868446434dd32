// Stand-in for the HTTP client's (OkHttp) AndroidSocketAdapter: ALPN for one OpenSSL socket class through SSLParameters.
package app.tls;

import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import app.common.ValueFactory;

/**
 * Unlike OkHttp's reflective adapter, this ignores hostname, sets no session tickets or SNI, and
 * isAvailable is always true.
 */
public class OpenSslSocketAdapter implements SocketAdapter {
    public final Class sslSocketClass;

    public OpenSslSocketAdapter(Class sslSocketClass) {
        this.sslSocketClass = sslSocketClass;
    }

    @Override
    public boolean matches(SSLSocket sslSocket) {
        return this.sslSocketClass.isInstance(sslSocket);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        if (!matches(sslSocket)) {
            return null;
        }
        String protocol = sslSocket.getApplicationProtocol();
        return (protocol == null || protocol.isEmpty()) ? null : protocol;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void setProtocols(SSLSocket sslSocket, String hostname, List protocols) {
        if (matches(sslSocket)) {
            SSLParameters parameters = sslSocket.getSSLParameters();
            parameters.setApplicationProtocols(ValueFactory.protocolNames(protocols).toArray(new String[0]));
            sslSocket.setSSLParameters(parameters);
        }
    }
}
