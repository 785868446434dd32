/*
 * Background task that requests a sync of the miui.phrase authority for the account returned by
 * ExtraAccountManager.getXiaomiAccount. It reads latest_sync from the sync-info row for that
 * account name and marks the request as forced once that time is more than two hours old. A
 * recorded time ahead of the clock is rewritten to now, and that sync is not forced. Without an
 * account, or when the context is gone or the task is cancelled, nothing is requested.
 */
package app.phrase2;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;

import app.phrase.SyncInfoColumns;

import java.lang.ref.WeakReference;

import miui.accounts.ExtraAccountManager;

public final class XiaomiAccountSyncTask extends AsyncTask<Void, Void, Void> {
    /**
     * Must be set before execute; if it is null, doInBackground throws NullPointerException.
     */
    public WeakReference<Context> contextRef;

    @Override
    public final Void doInBackground(Void[] voidArr) {
        Context context = this.contextRef.get();
        if (context != null && !isCancelled()) {
            Account xiaomiAccount = ExtraAccountManager.getXiaomiAccount(context);
            if (xiaomiAccount != null) {
                String[] strArr = {xiaomiAccount.name};
                Cursor cursorQuery = null;
                boolean force;
                try {
                    cursorQuery = context.getContentResolver().query(SyncInfoColumns.SYNC_INFO_CONTENT_URI, new String[]{"latest_sync"}, "account_name = ?", strArr, null);
                    // When no row exists for the account, the sync is still requested, but not
                    // forced.
                    if (cursorQuery == null || cursorQuery.getCount() <= 0) {
                        force = false;
                    } else {
                        cursorQuery.moveToFirst();
                        long latestSync = cursorQuery.getLong(cursorQuery.getColumnIndex("latest_sync"));
                        long now = System.currentTimeMillis();
                        long elapsed = now - latestSync;
                        if (now >= latestSync) {
                            // A last sync at 10:00 checked at 12:30 gives 2.5 hours, more than
                            // two, so force is true; exactly two hours is not forced.
                            force = elapsed > PhraseUtils.SYNC_INTERVAL_MILLIS;
                        } else {
                            // The stored sync time lies in the future; reset it to now
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("latest_sync", Long.valueOf(now));
                            context.getContentResolver().update(SyncInfoColumns.SYNC_INFO_CONTENT_URI, contentValues, "account_name = ?", strArr);
                            force = false;
                        }
                    }
                } finally {
                    if (cursorQuery != null) {
                        cursorQuery.close();
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("force", force);
                // A sync is requested whenever an account exists; the bundle only carries the
                // force flag.
                ContentResolver.requestSync(xiaomiAccount, "miui.phrase", bundle);
            }
        }
        return null;
    }
}
