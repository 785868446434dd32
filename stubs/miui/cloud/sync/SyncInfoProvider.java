// Stand-in for the vendor cloud sync SDK's SyncInfoProvider: an authority's synced and unsynced record counts.
package miui.cloud.sync;

import android.content.Context;

import app.syncinfo.SyncInfoException;

public interface SyncInfoProvider {
    int getSyncedCount(Context context) throws SyncInfoException;

    int getUnsyncedCount(Context context) throws SyncInfoException;

    int getUnSyncedSecretCount(Context context) throws SyncInfoException;

    int getWifiOnlyUnsyncedCount(Context context) throws SyncInfoException;
}
