package app.tls;

import app.sync.AtomicHelper;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Defers to one adapter created from the first socket the selector accepts; later sockets reuse
 * it.
 */
public final class DelegatingSocketAdapter implements SocketAdapter {
    public SocketAdapter delegate;
    public final SocketAdapterFactory selector;

    public DelegatingSocketAdapter(SocketAdapterFactory socketAdapterFactory) {
        this.selector = socketAdapterFactory;
    }

    @Override
    public final boolean matches(SSLSocket sSLSocket) {
        return this.selector.matches(sSLSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        // No delegate means no protocol is reported.
        SocketAdapter foundDelegate = findDelegate(sSLSocket);
        if (foundDelegate != null) {
            return foundDelegate.getSelectedProtocol(sSLSocket);
        }
        return null;
    }

    @Override
    public final boolean isAvailable() {
        // Always reports available; real support is decided per socket when the delegate is found.
        return true;
    }

    @Override
    public final void setProtocols(SSLSocket sSLSocket, String str, List list) {
        AtomicHelper.checkParameterNotNull(list, "protocols");
        SocketAdapter foundDelegate = findDelegate(sSLSocket);
        // With no delegate, protocols are silently not set.
        if (foundDelegate != null) {
            foundDelegate.setProtocols(sSLSocket, str, list);
        }
    }

    // Creates the delegate lazily from the first socket the selector accepts.
    public final synchronized SocketAdapter findDelegate(SSLSocket sSLSocket) {
        // Once created, the delegate is returned for every later socket, even ones the selector
        // would reject.
        if (this.delegate == null && this.selector.matches(sSLSocket)) {
            this.delegate = this.selector.createDelegate(sSLSocket);
        }
        return this.delegate;
    }
}
