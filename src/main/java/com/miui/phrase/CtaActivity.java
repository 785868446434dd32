/*
 * Opens the security center's permission declaration screen and saves what it returns to shared
 * preferences. The screen is launched when the activity is created and again on each new intent,
 * always with request code 2. A result of 1 stores 1 and a result of 666 stores 0 under
 * key_net_connect_allow_status, in a preferences file of the same name. Both of those results
 * finish the activity.
 */
package com.miui.phrase;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.phrase2.PhraseUtils;

import miuix.appcompat.app.TitleBarActivity;

public class CtaActivity extends TitleBarActivity {

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or any result besides 1 and 666, is ignored and leaves the
        // activity open.
        if (requestCode == 2) {
            if (resultCode == 1) {
                int status = PhraseUtils.STATUS_IDLE;
                SharedPreferences.Editor editor = getSharedPreferences("key_net_connect_allow_status", 0).edit();
                editor.putInt("key_net_connect_allow_status", 1);
                // apply() writes to disk asynchronously, so finish() does not wait for the write
                // to land.
                editor.apply();
                finish();
            } else if (resultCode == 666) {
                int status = PhraseUtils.STATUS_IDLE;
                SharedPreferences.Editor editor2 = getSharedPreferences("key_net_connect_allow_status", 0).edit();
                editor2.putInt("key_net_connect_allow_status", 0);
                editor2.apply();
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchPermissionRequest();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each intent delivered to an existing instance starts another declaration screen.
        launchPermissionRequest();
    }

    public final void launchPermissionRequest() {
        Intent intent = new Intent("miui.intent.action.SYSTEM_PERMISSION_DECLARE_NEW");
        intent.putExtra("app_name", getString(R.string.clipboard_sync_phrase_cta_label));
        intent.putExtra("all_purpose", getString(R.string.clipboard_sync_phrase_cta_description));
        intent.putExtra("use_network", true);
        // The two arrays are parallel: the permission group at each index pairs with the
        // description at the same index.
        intent.putExtra("runtime_perm", new String[]{"android.permission-group.STORAGE"});
        intent.putExtra("runtime_perm_desc", new String[]{getString(R.string.clipboard_sync_phrase_cta_perm_desc)});
        // Restricting the intent to this package means no other app can answer the request; if the
        // package is absent, startActivityForResult throws ActivityNotFoundException.
        intent.setPackage("com.miui.securitycenter");
        intent.putExtra("mandatory_permission", false);

        startActivityForResult(intent, 2);
    }
}
