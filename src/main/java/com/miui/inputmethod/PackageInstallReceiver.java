/*
 * Listens for package broadcasts and, when the named package is com.miui.phrase, starts a
 * RestartIMEHandler loop tied to the input method service. The loop ends the process with
 * System.exit(0) as soon as the input view is not shown. While it is shown, the loop checks again
 * every 300000 ms (five minutes). Each matching broadcast replaces mHandler with a new handler.
 */
package com.miui.inputmethod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;

public class PackageInstallReceiver extends BroadcastReceiver {
    private static final String TAG = "PhraseInstallReceiver";

    private Handler mHandler;
    private InputMethodService mImeService;

    public PackageInstallReceiver(InputMethodService imeService) {
        this.mImeService = imeService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String dataString = intent.getDataString();
        if (TextUtils.isEmpty(dataString)) {
            Log.e(TAG, "can not get packageName.");
            return;
        }
        // Package broadcast data has the form package:<name>, so dropping the first eight
        // characters leaves the bare package name.
        if (TextUtils.equals(dataString.substring(8), "com.miui.phrase")) {
            this.mHandler = new RestartIMEHandler(this);
            this.mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Holds the receiver weakly, so a pending delayed check does not keep it alive; only messages
     * with what 0 are acted on.
     */
    public static class RestartIMEHandler extends Handler {
        private WeakReference<PackageInstallReceiver> mReceiver;

        public RestartIMEHandler(PackageInstallReceiver packageInstallReceiver) {
            this.mReceiver = new WeakReference<>(packageInstallReceiver);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            PackageInstallReceiver packageInstallReceiver = this.mReceiver.get();
            if (packageInstallReceiver != null && message.what == 0) {
                if (packageInstallReceiver.mImeService.isInputViewShown()) {
                    // Reposts through the receiver's current mHandler, so checking continues until
                    // the input view is hidden.
                    packageInstallReceiver.mHandler.sendEmptyMessageDelayed(0, 300000);
                } else {
                    System.exit(0);
                }
            }
        }
    }
}
