package app.tls;

import javax.net.ssl.SSLSocket;

import kotlin.text.StringsKt;

public final class GmsConscryptAdapter implements SocketAdapterFactory {
    /**
     * The trailing dot below limits matches to classes inside this package.
     */
    public final String PROVIDER_PACKAGE = "com.google.android.gms.org.conscrypt";

    @Override
    public final boolean matches(SSLSocket sSLSocket) {
        String name = sSLSocket.getClass().getName();
        return StringsKt.startsWith(name, this.PROVIDER_PACKAGE + ".", false);
    }

    @Override
    public final SocketAdapter createDelegate(SSLSocket sSLSocket) {
        Class socketClass = sSLSocket.getClass();
        Class current = socketClass;
        // Climbs superclasses from the socket's own class. Running out of superclasses throws
        // AssertionError naming the socket type.
        while (!com.bumptech.glide.d_2.c(current.getSimpleName(), "OpenSSLSocketImpl")) {
            current = current.getSuperclass();
            if (current == null) {
                StringBuilder sb = new StringBuilder();
                sb.append("No OpenSSLSocketImpl superclass of socket of type ");
                sb.append(socketClass);
                throw new AssertionError((Object) sb.toString());
            }
        }
        // The adapter is built from the matched superclass, not the socket's concrete class.
        return new OpenSslSocketAdapter(current);
    }
}
