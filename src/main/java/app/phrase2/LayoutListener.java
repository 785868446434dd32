package app.phrase2;

import android.app.Dialog;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.miui.phrase.AddPhraseActivity;

import miuix.appcompat.app.q_2;

/**
 * Once the dialog is laid out, shows the soft keyboard and moves focus to the phrase input.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AddPhraseActivity activity;

    public final q_2 dialog;

    public LayoutListener(AddPhraseActivity activity, q_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        Dialog dialog = this.dialog;
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            this.activity.inputView.requestFocus();
        }
    }
}
