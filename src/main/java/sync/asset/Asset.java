package sync.asset;

/**
 * A file attached to a synced record, as the server lists it.
 */
public final class Asset {
    public final String type;
    public final String assetId;
    public final long size;

    public Asset(String type, String assetId, long size) {
        this.type = type;
        this.assetId = assetId;
        this.size = size;
    }

    @Override
    public final String toString() {
        return "Asset{type=" + type + ", assetId=" + assetId + ", size=" + size + "}";
    }
}
