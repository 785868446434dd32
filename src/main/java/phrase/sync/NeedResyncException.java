package phrase.sync;

/**
 * The server no longer accepts the sync token: the local token and watermark must be dropped and
 * everything downloaded again.
 */
public final class NeedResyncException extends Exception {
    public NeedResyncException(String message) {
        super(message);
    }
}
