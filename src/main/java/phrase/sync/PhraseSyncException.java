package phrase.sync;

public final class PhraseSyncException extends Exception {
    /**
     * How long, in ms, to wait before retrying a retriable server failure.
     */
    public final long retryAfter;

    public PhraseSyncException(String message, long retryAfter) {
        super(message);
        this.retryAfter = retryAfter;
    }
}
