package sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import phrase.sync.NeedResyncException;
import phrase.sync.PhraseSyncException;
import phrase.sync.PhraseSyncManager;

/**
 * The adapter Android's sync manager runs for authority miui.phrase and the com.xiaomi account.
 * It reads the account's token and watermark from sync_info (adding the row on the first sync),
 * runs PhraseSyncManager and reports its failures in the SyncResult.
 */
public final class PhraseSyncAdapter extends AbstractThreadedSyncAdapter {
    private volatile PhraseSyncManager current;

    public PhraseSyncAdapter(Context context) {
        super(context, true);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Context context = getContext();
        Log.i("PhraseSyncAdapter", "onPerformSync, request: " + (extras == null ? null : extras.getString("xiaomi_request")));
        String token = null;
        long watermark = 0L;
        String[] accountArgs = {account.name};
        Cursor cursor = context.getContentResolver().query(PhraseSyncManager.syncStateUri, new String[]{"token", "water_marker"}, "account_name = ? ", accountArgs, null);
        try {
            if (cursor.moveToFirst()) {
                token = cursor.getString(0);
                watermark = cursor.getLong(1);
            } else {
                ContentValues values = new ContentValues();
                values.put("account_name", account.name);
                values.put("account_type", account.type);
                context.getContentResolver().insert(PhraseSyncManager.syncStateUri, values);
            }
        } finally {
            cursor.close();
        }
        // A resync demand clears the state and downloads everything once more in this run.
        for (int run = 0; run < 2; run++) {
            PhraseSyncManager manager = new PhraseSyncManager(context, account, token, watermark);
            current = manager;
            try {
                manager.sync();
                return;
            } catch (Exception e) {
                // sync() throws its checked exceptions undeclared, so they are told apart here.
                if (e instanceof NeedResyncException) {
                    Log.w("PhraseSyncAdapter", "need resync, sync state cleared");
                    ContentValues values = new ContentValues();
                    values.putNull("token");
                    values.put("water_marker", 0L);
                    context.getContentResolver().update(PhraseSyncManager.syncStateUri, values, "account_name = ? ", accountArgs);
                    token = null;
                    watermark = 0L;
                    syncResult.fullSyncRequested = true;
                    continue;
                }
                if (e instanceof PhraseSyncException) {
                    long retryAfter = ((PhraseSyncException) e).retryAfter;
                    Log.w("PhraseSyncAdapter", "retriable error, retry after " + retryAfter + " ms");
                    syncResult.delayUntil = (System.currentTimeMillis() + retryAfter) / 1000L;
                    syncResult.stats.numIoExceptions++;
                } else {
                    // ServerAdapterException keeps its text out of getMessage, so toString is logged.
                    Log.e("PhraseSyncAdapter", "sync failed: " + e, e);
                    syncResult.stats.numIoExceptions++;
                }
                return;
            } finally {
                current = null;
            }
        }
    }

    @Override
    public void onSyncCanceled() {
        PhraseSyncManager manager = current;
        if (manager != null) {
            manager.isCanceled = true;
        }
        super.onSyncCanceled();
    }
}
