package app.cloudsync;

/**
 * Marker type of the error policy kept in SyncErrorHandler.
 */
public interface ErrorPolicy {
}
