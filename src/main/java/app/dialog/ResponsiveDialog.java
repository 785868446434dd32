/*
 * A dialog that hands its lifecycle and dismissal to a DialogController built in the constructor,
 * which also gets a ResponsiveDialogCallback as its callback. Create, start, attach and detach
 * each run the superclass step and then the matching controller method. A dismiss request is held
 * back while the controller animates. Otherwise it refreshes density and takes one of two paths,
 * depending on whether the host activity is finishing. The final layout sizes are read from
 * dimension resources once, at construction.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.miui.phrase.R;

import delegate.ActionBarHelper;
import display.DensityUtils;
import device.DeviceConfig;
import device.FoldDeviceUtils;
import app.popup2.DispatchRunnable;
import sync.ResponsiveDialogCallback;
import accessibility.AccessibilityUtils;

import java.util.Objects;

import miuix.appcompat.app.BaseAlertDialog;
import miuix.view.HapticCompat;

public final class ResponsiveDialog extends BaseAlertDialog {

    public View anchorView;
    public boolean hasBeenShown;
    public ArrowMode arrowMode;
    public boolean pendingDismiss;

    public final Context context;

    public final int maxFixedWidth;
    public final int marginWidth;
    public final int phoneBottomHeight;

    public final int smallMarginWidth;

    public final int tabletBottomHeight;

    public final boolean isPad;

    public final DialogController controller;

    public final ResponsiveDialogCallback handler;

    @Override
    public final void dismiss() {

        Window window = getWindow();
        // A dialog with no window fails here with NullPointerException, before any dismiss state
        // changes.
        Objects.requireNonNull(window);
        View parent = window.getDecorView();
        // Defer the dismissal while the controller is animating
        if (controller.isAnimating()) {
            // Records the request on the controller and returns without dismissing; the flag is
            // cleared below on every call that gets past the animation check.
            controller.delayDismiss = true;
            return;
        }

        controller.delayDismiss = false;

        // Density is refreshed only when an auto-density config exists for the decor view's
        // context.
        if (miuix.autodensity.AutoDensityConfig.get(parent.getContext()) != null) {
            DensityUtils.refresh(parent.getContext());
        }
        Activity activity = getHostActivity();
        // Take a different dismiss path while the host activity is finishing
        if (activity != null && activity.isFinishing()) {
            dismissForFinishingActivity(parent);
        } else {
            requestDismiss(parent);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The Menu key is consumed here and never reaches superDispatchKeyEvent().
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return superDispatchKeyEvent(event);
    }

    // Runs on the view's thread, posting the work there when called from elsewhere
    @Override
    public final void performDismiss(View view) {
        // Compares the calling thread with the looper thread of the view's handler, so
        // controller.dismiss always runs on the view's own thread.
        if (Thread.currentThread() == view.getHandler().getLooper().getThread()) {
            controller.dismiss(dismissPayload);
        } else {
            view.post(new DispatchRunnable(10, this));
        }
    }

    @Override
    public final void onAttachedToWindow() {

        l();
        Window window = getWindow();
        Objects.requireNonNull(window);
        View parent = window.getDecorView();
        // Haptic feedback plays only when the controller's hapticFeedbackEnabled flag is set.
        if (controller.hapticFeedbackEnabled) {
            HapticCompat.performHapticFeedbackAsync(parent, miuix.view.HapticEffects.E, miuix.view.HapticEffects.n);
        }

        controller.onAttachedToWindow();
        // The accessibility attachment is skipped when the decor view is null.
        if (parent != null) {
            AccessibilityUtils.attach(parent, accessibilityAnchor);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The action bar helper is told about creation only when the feature is enabled and a
        // helper exists.
        if (isActionBarHelperEnabled()) {
            ActionBarHelper helper = this.actionBarHelper;
            if (helper != null) {
                helper.onDialogCreate();
            }
        }

        Objects.requireNonNull(getWindow());

        // Zero sets no animation resource on the window, so the window plays no enter or exit
        // animation of its own; this is set before superOnCreate.
        getWindow().setWindowAnimations(0);

        superOnCreate(bundle);
        controller.onCreate(bundle);
    }

    @Override
    public final void onDetachedFromWindow() {
        superOnDetachedFromWindow();
        controller.onDetachedFromWindow();
    }

    @Override
    public final void onStart() {
        superOnStart();
        controller.onStart();
    }

    @Override
    public final void onStop() {
        boolean enabled = isActionBarHelperEnabled();
        ActionBarHelper helper = this.actionBarHelper;

        if (enabled && helper != null) {
            helper.onDialogStopping();
        }
        superOnStop();
        // isActionBarHelperEnabled() is asked again after superOnStop(), so onDialogStopped() runs only if it still
        // holds; helper is the one read before superOnStop().
        if (isActionBarHelperEnabled() && helper != null) {
            helper.onDialogStopped();
        }
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        // The value goes only to the controller; super.setCanceledOnTouchOutside is never called,
        // so the base dialog keeps its own setting.
        controller.canceledOnTouchOutside = cancel;
    }

    @Override
    public final void show() {
        superShow();
    }

    public ResponsiveDialog(Context context, int themeResId) {

        super(context, themeResId);

        this.context = context;


        // Built after super(), so getWindow() already returns the dialog's window.
        controller = new DialogController(context, this, getWindow(), 1);

        this.handler = new ResponsiveDialogCallback(12, this);

        // The handler must be created before this assignment, or the controller would get a null
        // callback.
        controller.callback = handler;

        // Pixel sizes are read once here and kept in final fields, so later configuration changes
        // do not update them.
        smallMarginWidth = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_width_small_margin);
        marginWidth = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_width_margin);
        maxFixedWidth = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_content_alert_max_fixed_width);
        phoneBottomHeight = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_freeform_bottom_height_phone_t);
        tabletBottomHeight = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_freeform_bottom_height_tablet_t);
        // True only when the device is flagged as a pad and the context also reports a large
        // screen.
        isPad = DeviceConfig.isPadDevice && FoldDeviceUtils.isLargeScreen(context);
    }
}
