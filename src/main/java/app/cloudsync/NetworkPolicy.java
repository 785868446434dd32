package app.cloudsync;

/**
 * Marker type of the network policy kept in SyncErrorHandler.
 */
public interface NetworkPolicy {
}
