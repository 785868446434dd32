/*
 * Closes the clipboard dialog on cancel and starts the activity's fade-in, without sending any
 * result through the clipboard callback.
 */
package app.clipboard;

import android.content.DialogInterface;

import com.miui.AddClipboardAlertDialogActivity;

public final class ClipboardCancelListener implements DialogInterface.OnCancelListener {
    public final AddClipboardAlertDialogActivity activity;

    public ClipboardCancelListener(AddClipboardAlertDialogActivity addClipboardAlertDialogActivity) {
        this.activity = addClipboardAlertDialogActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int type = AddClipboardAlertDialogActivity.defaultType;
        AddClipboardAlertDialogActivity addClipboardAlertDialogActivity = this.activity;
        // getClass() throws NullPointerException here if the listener was built with a null
        // activity, and it does so before the dialog is dismissed.
        addClipboardAlertDialogActivity.getClass();
        dialogInterface.dismiss();
        addClipboardAlertDialogActivity.startFadeIn();
    }
}
