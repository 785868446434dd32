/*
 * Immutable value for one synced record: eTag, id, uniqueKey, parentId, type, JSON content, assets
 * and status. equals and hashCode both place all eight fields into a list in the same order, so
 * records that are equal hash alike. toString prints each field and lists the assets one by one.
 */
package sync.pdc;

import java.util.Arrays;

import org.json.JSONObject;

import sync.asset.Asset;

public final class SyncRecord {
    public final Asset[] assets;
    public final JSONObject content;
    public final long eTag;
    public final String id;
    public final String parentId;
    public final RecordStatus status;
    public final String type;
    public final String uniqueKey;

    public SyncRecord(long eTag, String id, String uniqueKey, String parentId, String type, JSONObject content, Asset[] assets, RecordStatus status) {
        this.eTag = eTag;
        this.id = id;
        this.uniqueKey = uniqueKey;
        this.parentId = parentId;
        this.type = type;
        this.content = content;
        this.assets = assets;
        this.status = status;
    }

    /**
     * The instanceof test also returns false for null before any field is read.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof SyncRecord)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        SyncRecord other = (SyncRecord) obj;
        // List equality compares elements with equals. For the assets array that is identity, so
        // two records holding separate but identical asset arrays are unequal.
        return Arrays.asList(new Object[]{Long.valueOf(this.eTag), this.id, this.uniqueKey, this.parentId, this.type, this.content, this.assets, this.status}).equals(Arrays.asList(new Object[]{Long.valueOf(other.eTag), other.id, other.uniqueKey, other.parentId, other.type, other.content, other.assets, other.status}));
    }

    public final int hashCode() {
        // It uses the same eight-field list as equals, so any field added to one must also be
        // added to the other.
        return Arrays.asList(new Object[]{Long.valueOf(this.eTag), this.id, this.uniqueKey, this.parentId, this.type, this.content, this.assets, this.status}).hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("eTag=");
        sb.append(this.eTag);
        sb.append("; id=");
        sb.append(this.id);
        sb.append("; uniqueKey=");
        sb.append(this.uniqueKey);
        sb.append("; parentId=");
        sb.append(this.parentId);
        sb.append("; type=");
        sb.append(this.type);
        sb.append("; status=");
        sb.append((Object) this.status);
        sb.append("; content=");
        sb.append(this.content);
        // A null array prints "; no assets", while an empty array prints no asset entries at all.
        Asset[] assetArr = this.assets;
        if (assetArr != null) {
            for (Asset asset : assetArr) {
                sb.append("; asset=");
                sb.append(asset);
            }
        } else {
            sb.append("; no assets");
        }
        return sb.toString();
    }
}
