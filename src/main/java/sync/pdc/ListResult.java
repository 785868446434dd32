/*
 * Carries a list of items with the shared success, code, error-type and retry-after status.
 */
package sync.pdc;

import java.util.ArrayList;

public final class ListResult extends RecordBase {
    public final ArrayList results;

    public ListResult(boolean success, int code, int errorType, long retryAfter, ArrayList items) {
        super(success, code, errorType, retryAfter);
        this.results = items;
    }
}
