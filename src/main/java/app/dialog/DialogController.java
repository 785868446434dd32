package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ListView;

import callback.DialogCallback;
import miuix.appcompat.app.DialogShowAnimListener;
import miuix.springback.view.SpringBackLayout;
import overlay.DismissablePopup;

/**
 * The part of the library dialogs (ActionSheetDialog, ResponsiveDialog) that tracks the show
 * animation, delays a dismiss asked for while it runs and forwards show/dismiss listeners.
 * kind 1 is the responsive dialog, 2 the action sheet.
 */
public final class DialogController {
    public final DismissablePopup dialog;
    public final Window window;
    public DialogCallback callback;
    public boolean pendingDismiss;
    public boolean delayDismiss;
    public boolean showAnimRunning;
    public boolean hapticFeedbackEnabled;
    public boolean canceledOnTouchOutside = true;
    public DialogShowAnimListener showAnimListener;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnShowListener showListener;
    public ListView listView;
    public SpringBackLayout springBackLayout;

    public DialogController(Context context, DismissablePopup dialog, Window window, int kind) {
        this.dialog = dialog;
        this.window = window;
    }

    public boolean isBusy() {
        return showAnimRunning;
    }

    public boolean isAnimating() {
        return showAnimRunning;
    }

    /** Finishes a dismiss: the callback delivers the dialog's dismiss payload. */
    public void performDismiss(Object payload) {
        if (callback != null) {
            callback.deliver(payload);
        }
    }

    public void dismiss(Object payload) {
        performDismiss(payload);
    }

    public void applyWindowInsets(WindowInsets insets) {
    }

    public void onCreate(Bundle savedInstanceState) {
        View decorView = window.getDecorView();
        decorView.setOnApplyWindowInsetsListener(new InsetsListener(this));
    }

    public void onStart() {
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
        showAnimRunning = false;
    }
}
