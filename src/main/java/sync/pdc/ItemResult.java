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

    public ItemResult(boolean success, int code, int detailCode, long timestamp, long eTag, String parentId, boolean hidden, ArrayList assets) {
        super(success, code, detailCode, timestamp);
        this.watermark = eTag;
        this.syncToken = parentId;
        this.hasMore = hidden;
        this.records = assets;
    }
}
