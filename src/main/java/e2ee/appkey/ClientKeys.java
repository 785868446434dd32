package e2ee.appkey;

import app.sync.AtomicHelper;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

/**
 * The client's RSA key pair, made once per process. The public half, X.509-encoded as hex, goes
 * to the keychain service as the client id, which seals the app key for it (RSA-OAEP); the
 * private half opens that sealed app key.
 */
public final class ClientKeys {
    private static KeyPair keyPair;

    private ClientKeys() {
    }

    private static synchronized KeyPair keyPair() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keyPair = generator.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException("RSA not available", e);
            }
        }
        return keyPair;
    }

    public static PrivateKey getPrivateKey() {
        return keyPair().getPrivate();
    }

    public static String getPublicKey() {
        return AtomicHelper.toHex(keyPair().getPublic().getEncoded());
    }
}
