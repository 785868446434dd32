package sync.pdc;

import java.util.ArrayList;

/**
 * One downloaded page: the new watermark and sync token, whether more pages follow, and the
 * records of this page.
 */
public final class ItemResult extends RecordBase {
    public final ArrayList records;
    public final long watermark;
    public final boolean hasMore;
    public final String syncToken;

    public ItemResult(boolean success, int code, int errorType, long retryAfter, long watermark, String syncToken, boolean hasMore, ArrayList records) {
        super(success, code, errorType, retryAfter);
        this.watermark = watermark;
        this.syncToken = syncToken;
        this.hasMore = hasMore;
        this.records = records;
    }
}
