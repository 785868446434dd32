package phrase.sync;

public final class PhraseSyncException extends Exception {
    /**
     * Holds the retryAfter value of a retriable server failure.
     */
    public final long errorCode;

    public PhraseSyncException(String message, long errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
