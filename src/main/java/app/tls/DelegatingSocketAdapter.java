/*
 * Picks its real adapter through a factory when a socket needs it and sends protocol calls on to
 * that adapter. Until the factory accepts a socket, reads return null and writes do nothing.
 */
package app.tls;

import app.sync.AtomicHelper;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class DelegatingSocketAdapter implements SocketAdapter {
    public SocketAdapter delegate;
    public final SocketAdapterFactory selector;

    public DelegatingSocketAdapter(SocketAdapterFactory socketAdapterFactory) {
        this.selector = socketAdapterFactory;
    }

    @Override
    public final boolean matches(SSLSocket sslSocket) {
        // Asks only the factory; the cached delegate takes no part in this check.
        return this.selector.matches(sslSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        SocketAdapter foundDelegate = findDelegate(sslSocket);
        if (foundDelegate != null) {
            return foundDelegate.getSelectedProtocol(sslSocket);
        }
        return null;
    }

    @Override
    public final boolean isAvailable() {
        // Always true, because availability is decided by whether the factory matches a socket.
        return true;
    }

    @Override
    public final void setProtocols(SSLSocket sslSocket, String hostname, List protocols) {
        AtomicHelper.checkParameterNotNull(protocols, "protocols");
        SocketAdapter foundDelegate = findDelegate(sslSocket);
        if (foundDelegate != null) {
            foundDelegate.setProtocols(sslSocket, hostname, protocols);
        }
    }

    // Creates the delegate lazily from the first socket the selector accepts.
    public final synchronized SocketAdapter findDelegate(SSLSocket sslSocket) {
        // Once set, the delegate is returned for every later socket without asking the factory
        // again; the synchronized method makes sure it is created at most once.
        if (this.delegate == null && this.selector.matches(sslSocket)) {
            this.delegate = this.selector.createDelegate(sslSocket);
        }
        return this.delegate;
    }
}
