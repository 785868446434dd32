/*
 * Reports the clipboard dialog's button choice back to the launcher of the activity. It takes the
 * callback object passed as the "clipboard" intent extra and invokes its sendResult(Bundle) with
 * either clipboard_ok or clipboard_cancel set to true. It then starts the activity's fade-in.
 */
package app.clipboard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.miui.AddClipboardAlertDialogActivity;

public final class ClipboardResultListener implements DialogInterface.OnClickListener {
    // 0 reports the confirmed result, any other value the cancelled one.
    public final int kind;
    public final AddClipboardAlertDialogActivity activity;

    public ClipboardResultListener(AddClipboardAlertDialogActivity addClipboardAlertDialogActivity, int kind) {
        this.kind = kind;
        this.activity = addClipboardAlertDialogActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only kind 0 sends clipboard_ok. Every other value, such as 1 or -1, takes the default
        // branch and sends clipboard_cancel.
        switch (this.kind) {
            case 0:
                int okType = AddClipboardAlertDialogActivity.defaultType;
                // getExtras() is dereferenced directly, so the launching intent must carry extras,
                // though the "clipboard" entry itself may be absent.
                Parcelable parcelable = this.activity.getIntent().getExtras().getParcelable("clipboard");
                // Breaking here leaves the switch before startFadeIn, so with no callback the
                // activity does not fade in from this click.
                if (parcelable == null) {
                    break;
                } else {
                    Log.d("AddClipboardAlertDialogActivity", "RemoteCallback sendResult ok");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("clipboard_ok", true);
                    try {
                        Class<?> cls = parcelable.getClass();
                        // sendResult is found by reflection on the runtime class, so any
                        // parcelable with a public sendResult(Bundle) is accepted. A missing
                        // method or a failing call is only logged, and the fade-in still runs.
                        cls.getMethod("sendResult", Bundle.class).invoke(parcelable, bundle);
                    } catch (Exception e) {
                        Log.e("AddClipboardAlertDialogActivity", e.getMessage(), e);
                    }
                }
                this.activity.startFadeIn();
                break;
            default:
                int cancelType = AddClipboardAlertDialogActivity.defaultType;
                Parcelable parcelable2 = this.activity.getIntent().getExtras().getParcelable("clipboard");
                if (parcelable2 == null) {
                    break;
                } else {
                    Log.d("AddClipboardAlertDialogActivity", "RemoteCallback sendResult cancel");
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("clipboard_cancel", true);
                    try {
                        Class<?> cls2 = parcelable2.getClass();
                        cls2.getMethod("sendResult", Bundle.class).invoke(parcelable2, bundle2);
                    } catch (Exception e) {
                        Log.e("AddClipboardAlertDialogActivity", e.getMessage(), e);
                    }
                }
                this.activity.startFadeIn();
                break;
        }
    }
}
