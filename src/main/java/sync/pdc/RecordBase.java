package sync.pdc;

/**
 * Outcome of one cloud call: whether it succeeded, the server code, the error type (see
 * ServerResponse) and how long to wait before retrying, in ms.
 */
public class RecordBase {
    public final boolean success;
    public final int code;
    public final int errorType;
    public final long retryAfter;

    public RecordBase(boolean success, int code, int errorType, long retryAfter) {
        this.success = success;
        this.code = code;
        this.errorType = errorType;
        this.retryAfter = retryAfter;
    }
}
