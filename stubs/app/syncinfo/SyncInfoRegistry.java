// Stand-in for the cloud sync SDK's registry of sync-info providers by authority (nothing here registers one).
package app.syncinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncInfoRegistry {
    public static final Map PROVIDERS = new ConcurrentHashMap();

}
