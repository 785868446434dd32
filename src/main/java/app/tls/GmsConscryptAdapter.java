/*
 * Matches sockets whose class lives in the Play services Conscrypt package, and builds an adapter
 * for the OpenSSLSocketImpl class found above the socket's class.
 */
package app.tls;

import app.sync.AtomicHelper;
import javax.net.ssl.SSLSocket;

import kotlin.text.StringsKt;

public final class GmsConscryptAdapter implements SocketAdapterFactory {
    public final String PROVIDER_PACKAGE = "com.google.android.gms.org.conscrypt";

    @Override
    public final boolean matches(SSLSocket sslSocket) {
        String name = sslSocket.getClass().getName();
        // The trailing dot and case-sensitive check make the match only for classes inside that
        // package, not for a package whose name merely begins the same way.
        return StringsKt.startsWith(name, this.PROVIDER_PACKAGE + ".", false);
    }

    @Override
    public final SocketAdapter createDelegate(SSLSocket sslSocket) {
        Class socketClass = sslSocket.getClass();
        Class current = socketClass;
        // Walks up the superclass chain comparing simple names, so the first ancestor named
        // OpenSSLSocketImpl is taken, whatever its package.
        while (!AtomicHelper.areEqual(current.getSimpleName(), "OpenSSLSocketImpl")) {
            current = current.getSuperclass();
            if (current == null) {
                StringBuilder sb = new StringBuilder();
                sb.append("No OpenSSLSocketImpl superclass of socket of type ");
                sb.append(socketClass);
                // Reaching Object with no match means the socket class is not supported, reported
                // as an AssertionError naming the original class.
                throw new AssertionError(sb.toString());
            }
        }
        return new OpenSslSocketAdapter(current);
    }
}
