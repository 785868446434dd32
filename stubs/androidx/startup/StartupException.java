// Stand-in for the androidx startup failure exception.
package androidx.startup;

public class StartupException extends RuntimeException {
    public StartupException(Throwable cause) {
        super(cause);
    }
}
