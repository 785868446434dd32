package crypto;

/** An encryption or decryption failure of a string coder. */
public class CoderException extends Exception {
    public CoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
