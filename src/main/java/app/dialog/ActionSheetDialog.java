/*
 * Runs an action-sheet dialog whose lifecycle and dismissal are delegated to a DialogController
 * created in the constructor with the dialog's window. The create, start, attach and detach
 * overrides run the base class step first and then the matching controller method. dismiss()
 * defers to the controller while it is busy and otherwise picks a dismissal path from the host
 * activity's state. A DialogCallback built around the dialog is handed to the controller, and
 * arrow and margin sizes are read from resources once at construction.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.miui.phrase.R;

import delegate.ActionBarHelper;

import accessibility.AccessibilityUtils;

import app.popup2.DispatchRunnable;

import display.DensityUtils;

import java.util.Objects;

import miuix.appcompat.app.BaseAlertDialog;
import miuix.view.HapticCompat;

import callback.DialogCallback;

public final class ActionSheetDialog extends BaseAlertDialog {
    public final View anchorView;
    public final Context context;
    /**
     * These ints are pixel sizes fixed at construction from dimension resources.
     */
    public final int contentArrowWidth;
    public final int imeMargin;
    public final int arrowLongSide;
    public final int arrowOffsetToPoint;
    public final int arrowLinkOffset;

    /**
     * Holds the state that dismiss() and setCanceledOnTouchOutside() write to, including
     * pendingDismiss.
     */
    public final DialogController helper;

    public final DialogCallback callback;

    public boolean isShowing;
    public boolean isDismissing;
    public ArrowMode arrowMode;
    public final Point location;

    public ActionSheetDialog(int theme, Context context, View anchorView) {
        super(context, theme);
        this.location = new Point();
        this.helper = new DialogController(context, this, getWindow(), 2);
        this.anchorView = anchorView;
        this.context = context;
        this.arrowLinkOffset = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_arrow_icon_link_offset);
        this.arrowLongSide = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_arrow_icon_long_side);
        // The short side is looked up but not stored.
        context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_arrow_icon_short_side);
        this.contentArrowWidth = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_content_arrow_fixed_width);
        this.imeMargin = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_ime_margin);
        this.arrowOffsetToPoint = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_arrow_offset_to_point);
        // The callback wraps this dialog and is attached to the controller last, after all sizes
        // are loaded.
        DialogCallback callback = new DialogCallback(13, this);
        this.callback = callback;
        DialogController dialogController = this.helper;
        dialogController.callback = callback;
    }

    @Override
    public final void dismiss() {
        Window window = getWindow();
        View decorView = Objects.requireNonNull(window).getDecorView();
        DialogController dialogController = this.helper;
        // While the controller is busy the dismissal is only recorded in pendingDismiss and the
        // method returns; the flag is cleared on every call that goes ahead.
        if (dialogController.isBusy()) {
            dialogController.pendingDismiss = true;
            return;
        }
        dialogController.pendingDismiss = false;
        // Density is refreshed for the decor view's context only when an auto-density config
        // exists for it, before the dismissal starts.
        if (miuix.autodensity.AutoDensityConfig.get(decorView.getContext()) != null) {
            DensityUtils.refresh(decorView.getContext());
        }
        Activity activity = getHostActivity();
        // A null activity takes the same path as one that is not finishing. Only a finishing
        // activity takes the dismissForFinishingActivity path.
        if (activity == null || !activity.isFinishing()) {
            requestDismiss(decorView);
        } else {
            dismissForFinishingActivity(decorView);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The menu key is consumed here and never reaches superDispatchKeyEvent.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return superDispatchKeyEvent(keyEvent);
    }

    @Override
    public final void performDismiss(View view) {
        // helper.performDismiss runs only on the thread of the view's looper; calls from other
        // threads are posted to the view as a DispatchRunnable instead.
        if (Thread.currentThread() == view.getHandler().getLooper().getThread()) {
            this.helper.performDismiss(dismissPayload);
        } else {
            view.post(new DispatchRunnable(11, this));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        Objects.requireNonNull(window);
        View decorView = window.getDecorView();
        DialogController dialogController = this.helper;
        // Haptic feedback plays on attach only when the controller has it enabled, before the
        // controller's own attach step.
        if (dialogController.hapticFeedbackEnabled) {
            HapticCompat.performHapticFeedbackAsync(decorView, miuix.view.HapticEffects.E, miuix.view.HapticEffects.n);
        }
        dialogController.onAttachedToWindow();
        if (decorView != null) {
            AccessibilityUtils.attach(decorView, accessibilityAnchor);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The action bar helper hears about creation before the window is touched, and only when
        // the helper feature is enabled and a helper exists.
        if (BaseAlertDialog.isActionBarHelperEnabled()) {
            ActionBarHelper actionBarHelper = this.actionBarHelper;
            if (actionBarHelper != null) {
                actionBarHelper.onDialogCreate();
            }
        }
        Window window = getWindow();
        Objects.requireNonNull(window);
        // Window animations are cleared before the base onCreate runs, so the window shows without
        // a window animation resource.
        window.setWindowAnimations(0);
        superOnCreate(bundle);
        this.helper.onCreate(bundle);
    }

    @Override
    public final void onDetachedFromWindow() {
        superOnDetachedFromWindow();
        this.helper.onDetachedFromWindow();
    }

    @Override
    public final void onStart() {
        superOnStart();
        this.helper.onStart();
    }

    @Override
    public final void onStop() {
        boolean compat = BaseAlertDialog.isActionBarHelperEnabled();
        // The helper is read once, before superOnStop(). The second isActionBarHelperEnabled() check
        // is evaluated again after superOnStop() has run.
        ActionBarHelper actionBarHelper = this.actionBarHelper;
        if (compat && actionBarHelper != null) {
            actionBarHelper.onDialogStopping();
        }
        superOnStop();
        if (BaseAlertDialog.isActionBarHelperEnabled() && actionBarHelper != null) {
            actionBarHelper.onDialogStopped();
        }
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        // Only the controller's flag is set; the base class setter is not called.
        this.helper.canceledOnTouchOutside = cancel;
    }

    @Override
    public final void show() {
        superShow();
    }
}
