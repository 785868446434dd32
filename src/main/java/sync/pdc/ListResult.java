package sync.pdc;

import java.util.ArrayList;

/**
 * Adds the returned item list to the status fields of RecordBase.
 */
public final class ListResult extends RecordBase {
    public final ArrayList results;

    public ListResult(boolean success, int code, int detailCode, long timestamp, ArrayList items) {
        super(success, code, detailCode, timestamp);
        this.results = items;
    }
}
