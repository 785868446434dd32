/*
 * On every global layout pass, forces the soft keyboard of the dialog's window to show and moves
 * focus to the activity's input view.
 */
package app.phrase2;

import android.app.Dialog;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.miui.phrase.AddPhraseActivity;

import miuix.appcompat.app.BaseAlertDialog;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AddPhraseActivity activity;

    public final BaseAlertDialog dialog;

    public LayoutListener(AddPhraseActivity activity, BaseAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        Dialog dialog = this.dialog;
        // If the dialog has no window, neither the keyboard mode nor the focus is changed on this
        // pass.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            this.activity.inputView.requestFocus();
        }
    }
}
