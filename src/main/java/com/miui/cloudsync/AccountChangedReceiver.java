/*
 * Resets phrase sync state just before the login accounts change, but only for an account of the
 * type checked below whose update type is 1. Any other broadcast, account type or update type
 * leaves the state alone.
 */
package com.miui.cloudsync;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.phrase2.PhraseUtils;

public class AccountChangedReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("AccountChangedReceiver", "onReceive");
        if (intent == null) {
            return;
        }
        String intentAction = intent.getAction();
        if (!"android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED".equals(intentAction)) {
            return;
        }
        // This value is read only when the bundle asks for a wipe; without a bundle it stays at
        // its default.
        boolean wipeSyncedData = true;
        Account changedAccount = (Account) intent.getParcelableExtra("extra_account");
        if (changedAccount != null && TextUtils.equals(changedAccount.type, "com.xiaomi")) {
            // A missing extra reads as -1, so it never counts as update type 1.
            int updateType = intent.getIntExtra("extra_update_type", -1);
            if (updateType == 1) {
                // The state value follows from the bundle. With no wipe request it stays 1. When a
                // wipe is requested, the state is 2 if synced data is wiped as well (true when
                // that flag is absent), and 4 otherwise.
                int syncState = 1;
                Bundle bundle = (Bundle) intent.getParcelableExtra("extra_bundle");
                if (bundle != null && bundle.getBoolean("extra_wipe_data")) {
                    wipeSyncedData = bundle.getBoolean("extra_wipe_synced_data", true);
                    if (wipeSyncedData) {
                        syncState = 2;
                    } else {
                        syncState = 4;
                    }
                }
                PhraseUtils.resetSyncState(context, syncState);
                Log.d("AccountChangedReceiver", "cleanPhrase");
                return;
            }
        }
    }
}
