/*
 * The two states a SyncRecord's status can hold.
 */
package sync.pdc;

public enum RecordStatus {
    NORMAL,
    DELETED
}
