package app.syncinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cloud sync SDK's registry of sync-info providers, keyed by authority (nothing
 * here registers one).
 */
public final class SyncInfoRegistry {
    public static final Map PROVIDERS = new ConcurrentHashMap();

}
