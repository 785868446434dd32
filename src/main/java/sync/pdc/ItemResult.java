package sync.pdc;

import java.util.ArrayList;

/**
 * Single-record result adding eTag, parent id, hidden flag and asset list to RecordBase status.
 */
public final class ItemResult extends RecordBase {
    public final ArrayList assets;
    public final long eTag;
    public final boolean hidden;
    public final String parentId;

    public ItemResult(boolean success, int code, int detailCode, long timestamp, long eTag, String parentId, boolean hidden, ArrayList assets) {
        super(success, code, detailCode, timestamp);
        this.eTag = eTag;
        this.parentId = parentId;
        this.hidden = hidden;
        this.assets = assets;
    }
}
