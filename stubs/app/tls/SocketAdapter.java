// Stand-in for the HTTP client's (OkHttp) platform SocketAdapter: ALPN support for one kind of TLS socket.
package app.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {
    boolean matches(SSLSocket sslSocket);

    String getSelectedProtocol(SSLSocket sslSocket);

    boolean isAvailable();

    void setProtocols(SSLSocket sslSocket, String hostname, List protocols);
}
