/*
 * Gathers four sync counts for one authority from the provider registered for it. Each count is
 * fetched on its own, so a failure on one does not stop the others. toString then renders every
 * missing count as null.
 */
package app.sync;

import android.content.Context;

import app.syncinfo.SyncInfoException;
import app.syncinfo.SyncInfoRegistry;

import miui.cloud.sync.SyncInfoProvider;

public final class SyncDataInfo {
    public String authority;
    // -2 marks a count the provider could not supply
    public int syncedCount;
    public int unsyncedCount;
    public int unsyncedSecretCount;
    public int unsyncedWifiOnlyCount;

    /**
     * Looks the authority up in the registry again for each count, so the four calls always use
     * the same registry entry only while the registry does not change between them.
     */
    public static SyncDataInfo load(Context context, String authority) {
        SyncDataInfo info = new SyncDataInfo();
        info.authority = authority;
        try {
            SyncInfoProvider provider = (SyncInfoProvider) SyncInfoRegistry.PROVIDERS.get(authority);
            // With no registered provider, the code throws into its own catch, so a missing
            // provider and a provider that throws SyncInfoException both end up as -2; any other
            // exception leaves the method.
            if (provider != null) {
                info.syncedCount = provider.getSyncedCount(context);
            } else {
                throw new SyncInfoException("getSyncedDataCount not implemented on authority: " + authority);
            }
        } catch (SyncInfoException ignored) {
            // Example: an authority with no provider gets -2 for all four counts, and toString
            // prints "SyncDataInfo[auth]  {synced count:null, unsynced count:null, unsynced secret
            // count:null, unsynced wifi only count:null}".
            info.syncedCount = -2;
        }
        try {
            SyncInfoProvider provider = (SyncInfoProvider) SyncInfoRegistry.PROVIDERS.get(authority);
            if (provider != null) {
                info.unsyncedCount = provider.getUnsyncedCount(context);
            } else {
                throw new SyncInfoException("getUnsyncedDataCount not implemented on authority: " + authority);
            }
        } catch (SyncInfoException ignored) {
            info.unsyncedCount = -2;
        }
        try {
            SyncInfoProvider provider = (SyncInfoProvider) SyncInfoRegistry.PROVIDERS.get(authority);
            if (provider != null) {
                info.unsyncedSecretCount = provider.getUnSyncedSecretCount(context);
            } else {
                throw new SyncInfoException("getUnsyncedSecretDataCount not implemented on authority: " + authority);
            }
        } catch (SyncInfoException ignored) {
            info.unsyncedSecretCount = -2;
        }
        try {
            SyncInfoProvider provider = (SyncInfoProvider) SyncInfoRegistry.PROVIDERS.get(authority);
            if (provider != null) {
                info.unsyncedWifiOnlyCount = provider.getWifiOnlyUnsyncedCount(context);
            } else {
                throw new SyncInfoException("getWifiOnlyUnsyncedDataCount not implemented on authority: " + authority);
            }
        } catch (SyncInfoException ignored) {
            info.unsyncedWifiOnlyCount = -2;
        }
        return info;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The two spaces between "]" and "{" are part of the output format.
        StringBuilder header = new StringBuilder("SyncDataInfo[");
        header.append(this.authority);
        header.append("]  {");
        sb.append(header.toString());
        sb.append("synced count:");
        int synced = this.syncedCount;
        // Only -2 prints as null; any other value, including a negative count a provider returned,
        // is printed as a number.
        if (synced != -2) {
            sb.append(synced);
        } else {
            sb.append("null");
        }
        sb.append(", unsynced count:");
        int unsynced = this.unsyncedCount;
        if (unsynced != -2) {
            sb.append(unsynced);
        } else {
            sb.append("null");
        }
        sb.append(", unsynced secret count:");
        int unsyncedSecret = this.unsyncedSecretCount;
        if (unsyncedSecret != -2) {
            sb.append(unsyncedSecret);
        } else {
            sb.append("null");
        }
        sb.append(", unsynced wifi only count:");
        int unsyncedWifiOnly = this.unsyncedWifiOnlyCount;
        if (unsyncedWifiOnly != -2) {
            sb.append(unsyncedWifiOnly);
        } else {
            sb.append("null");
        }
        sb.append("}");
        return sb.toString();
    }
}
