package sync.pdc;

/**
 * Pairs the local and server copies of a record with the conflict type code.
 */
public final class ConflictResult extends RecordBase {
    public final int conflictType;
    public final SyncRecord localRecord;
    public final SyncRecord serverRecord;

    public ConflictResult(boolean success, int code, int detailCode, long timestamp, int conflictType, SyncRecord localRecord, SyncRecord serverRecord) {
        super(success, code, detailCode, timestamp);
        this.conflictType = conflictType;
        this.localRecord = localRecord;
        this.serverRecord = serverRecord;
    }
}
