package e2ee;

/**
 * A failure of the end-to-end encryption: a key that cannot be had or a cipher that fails.
 * errorCode is the keychain service's result code or one of the client's own negative codes.
 */
public class CryptoException extends Exception {
    public final int errorCode;

    public CryptoException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public CryptoException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }
}
