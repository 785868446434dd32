package app.cloudsync;

/**
 * Marker type of the retry policy kept in SyncErrorHandler.
 */
public interface RetryPolicy {
}
