/*
 * Turns a watermark push aimed at this app's cloud space into a sync request for the signed-in
 * account on the miui.phrase authority. The push details are passed along as sync extras, and the
 * push name is cut down to its space name. Nothing happens when the push type differs, the name
 * does not match or no account is signed in.
 */
package com.miui.cloudsync;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import miui.accounts.ExtraAccountManager;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("PushReceiver", "PushReceiver onReceive");
        if (intent.getAction() == null) {
            return;
        }
        String pushType = intent.getStringExtra("pushType");
        String pushName = intent.getStringExtra("pushName");
        String pushData = intent.getStringExtra("pushData");
        if (!"watermark".equals(pushType)) {
            return;
        }
        if (ExtraAccountManager.getXiaomiAccount(context) == null) {
            return;
        }
        // Only the part before the first underscore is compared, e.g. "abc_1" becomes "abc", and a
        // name without one is used whole. pushName must not be null here.
        int index = pushName.indexOf('_');
        String name = index == -1 ? pushName : pushName.substring(0, index);
        if (!TextUtils.equals(name, helper.CloudSpace.PUSH_NAME)) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("pushType", pushType);
        extras.putString("pushName", name);
        extras.putString("pushData", pushData);
        // The push type and data go into the extras unchanged, together with this request marker.
        extras.putString("xiaomi_request", "push");
        Account account = ExtraAccountManager.getXiaomiAccount(context);
        if (account == null) {
            return;
        }
        ContentResolver.requestSync(account, "miui.phrase", extras);
    }
}
