// Stand-in for the HTTP client's (OkHttp) DeferredSocketAdapter.Factory: picks sockets and makes their adapter.
package app.tls;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory {
    boolean matches(SSLSocket sslSocket);

    SocketAdapter createDelegate(SSLSocket sslSocket);
}
