// Stand-in for the HTTP client's (OkHttp) Android 10 socket preparation: session tickets on.
package app.compat;

import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public final class SocketCompat {
    public static void prepare(SSLSocket sslSocket) {
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }
}
