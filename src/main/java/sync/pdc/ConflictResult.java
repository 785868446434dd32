package sync.pdc;

/**
 * Result of one upload request: resultType 1 (no conflict) with the stored record, or a conflict
 * type (2 eTag, 3 id, 4 uniqueKey) with the server's conflicting record.
 */
public final class ConflictResult extends RecordBase {
    public final int resultType;
    public final SyncRecord record;
    public final SyncRecord conflictRecord;

    public ConflictResult(boolean success, int code, int errorType, long retryAfter, int resultType, SyncRecord record, SyncRecord conflictRecord) {
        super(success, code, errorType, retryAfter);
        this.resultType = resultType;
        this.record = record;
        this.conflictRecord = conflictRecord;
    }
}
