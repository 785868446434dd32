/*
 * Runs one of a fixed set of deferred UI and service actions, chosen by kind and applied to
 * target, so one Runnable type can be posted for many unrelated callers. Each caller pairs a kind
 * with an object of the class that case casts to. The pair is fixed at construction, and run()
 * only reads it. Most cases forward to a single method on the target. Kind 3 unbinds an idle
 * service, kind 8 measures list children, and kind 0 recreates an activity, with a reflective path
 * on platform levels below 28.
 */
package app.popup2;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.miui.inputmethod.InputMethodSwitchPopupView;
import com.miui.inputmethod.MiuiClipboardManager;

import overlay.DismissablePopup;

import accessibility.AccessibilityHost;

import lifecycle.LifecycleTask;

import java.lang.reflect.Method;

import miuix.animation.ViewTarget;
import miuix.appcompat.internal.app.widget.ActionBarHolder;
import miuix.appcompat.internal.app.widget.ActionBarImpl;
import miuix.miuixbasewidget.widget.FilterSortView2;
import miuix.popupwidget.internal.widget.ArrowPopupView;

import app.dialog.DialogController;
import app.dialog.ResponsiveDialog;
import app.dialog.ActionSheetDialog;

import e2ee.appkey.AppKeyServiceManager;

import motion.FlingTracker;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); any value without its own case, such as 14 or -1, reaches the
     * default branch and is treated as a FlingTracker.
     */
    public final int kind;
    /**
     * Must be an instance of the type the chosen case casts to, otherwise run() throws
     * ClassCastException.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            /* MiuiClipboardManager */
            case 2:
                MiuiClipboardManager miuiClipboardManager = (MiuiClipboardManager) this.target;
                MiuiClipboardManager.showQuickPasteBubble(miuiClipboardManager);
                return;

            case 6:
                ActionBarImpl actionBar = ((ActionBarHolder) this.target).actionBar;
                actionBar.syncExpandState(actionBar.barView, actionBar.secondBarView);
                return;
            case 4:
                ViewTarget.runPending((ViewTarget) this.target);
                return;
            case 3:
                AppKeyServiceManager appKeyServiceManager = (AppKeyServiceManager) this.target;
                // Unbinds only when a connection exists, is still bound and has no pending
                // requests, so a run that arrives while work is outstanding leaves the binding in
                // place; clearing bound afterwards stops a second run from unbinding again.
                if (appKeyServiceManager.service != null && appKeyServiceManager.bound && appKeyServiceManager.pendingCount.get() == 0) {
                    Log.i("AppKeyServiceManager_Log", "unbind keychain service");
                    appKeyServiceManager.context.unbindService(appKeyServiceManager);
                    appKeyServiceManager.bound = false;
                }
                return;

            /* DismissablePopup */
            case 9:
                ((DismissablePopup) this.target).dismiss();
                return;

            /* ResponsiveDialog */
            case 10:
                ResponsiveDialog responsiveDialog = (ResponsiveDialog) this.target;
                responsiveDialog.handler.deliver(responsiveDialog.dismissPayload);
                return;

            /* ActionSheetDialog */
            case 11:
                ActionSheetDialog actionSheetDialog = (ActionSheetDialog) this.target;
                actionSheetDialog.callback.deliver(actionSheetDialog.dismissPayload);
                return;
            case 13:
                ((ArrowPopupView) this.target).hide();
                return;
            case 1:
                InputMethodSwitchPopupView popupView = (InputMethodSwitchPopupView) this.target;
                InputMethodSwitchPopupView.dismissPadPopups(popupView);
                return;
            case 8:
                DialogController dialogController = (DialogController) this.target;
                int firstVisiblePosition = dialogController.listView.getFirstVisiblePosition();
                // The visible count includes both ends, so first position 4 and last position 6
                // give 3.
                int visibleCount = dialogController.listView.getLastVisiblePosition() - firstVisiblePosition + 1;
                ViewGroup listGroup = dialogController.listView;
                int totalHeight = 0;
                if (listGroup != null && visibleCount > 0) {
                    // Caps the loop at the real child count in case the list reports more visible
                    // positions than it currently holds child views.
                    int childLimit = Math.min(listGroup.getChildCount(), visibleCount);
                    for (int i = 0; i < childLimit; i++) {
                        View childAt = listGroup.getChildAt(i);
                        if (childAt != null) {
                            totalHeight += childAt.getHeight();
                        }
                    }
                }
                // Spring-back is turned off only when the visible children exactly fill the list:
                // three rows of 100 in a 300-high list give equal values and disable it, while the
                // same rows in a 320-high list leave it enabled.
                boolean fillsHeight = totalHeight == dialogController.listView.getHeight();
                dialogController.springBackLayout.setSpringBackEnable(!fillsHeight);
                return;
            case 12:
                FilterSortView2.TabView tabView = (FilterSortView2.TabView) this.target;
                return;
            case 5:
                ((miuix.appcompat.internal.app.widget.ExpandableBarView) this.target).applyExpandState();
                return;
            case 7:
                ((AccessibilityHost) this.target).mTemplateView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                return;
            case 0:
                Activity activity = (Activity) this.target;
                // Nothing happens for an activity that is already finishing; every recreation path
                // below is inside this check.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // From level 28 up, the platform recreate() is used directly with no
                    // reflective sequence.
                    if (sdkInt >= 28) {
                        // touches ReflectCache so its static lookups run
                        Class<?> threadClass = ReflectCache.activityThreadClass;
                        activity.recreate();
                    } else {
                        // Levels 26 and 27 need the reflected relaunch method, while other levels
                        // below 28 only need one of the stop methods and then call recreate()
                        // inside the wrapped sequence; on level 27 with relaunchMethod null the
                        // condition fails and control falls to the plain recreate() at the end.
                        boolean needsRelaunch = sdkInt == 26 || sdkInt == 27;
                        Method relaunchMethod = ReflectCache.relaunchMethod;
                        if ((!needsRelaunch || relaunchMethod != null)
                                && (ReflectCache.stopMethod != null || ReflectCache.legacyStopMethod != null)) {
                            try {
                                // Both the token and the main-thread object must be non-null to
                                // take the reflective path; a null from either skips to the plain
                                // recreate() below.
                                Object token = ReflectCache.tokenField.get(activity);
                                if (token != null) {
                                    Object mainThread = ReflectCache.mainThreadField.get(activity);
                                    if (mainThread != null) {
                                        Application application = activity.getApplication();
                                        RecreateCallback recreateCallback = new RecreateCallback(activity);
                                        // Registers the callback and posts the first LifecycleTask
                                        // with the token, in that order, before the relaunch or
                                        // recreate call runs.
                                        application.registerActivityLifecycleCallbacks(recreateCallback);
                                        Handler handler = ReflectCache.mainHandler;
                                        handler.post(new LifecycleTask(recreateCallback, token, 1));
                                        try {
                                            if (needsRelaunch) {
                                                // Arguments go positionally to the reflected method,
                                                // with null, 0 or false in every slot except the
                                                // receiver and the activity token.
                                                relaunchMethod.invoke(mainThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Posted in finally so the second LifecycleTask is
                                            // queued even if the call throws; such an exception
                                            // then reaches the catch below, and the activity is
                                            // still recreated by the plain call.
                                            handler.post(new LifecycleTask(application, recreateCallback, 2));
                                        }
                                        // Returns only when the wrapped sequence finished without
                                        // throwing.
                                        return;
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        // reflection was not available or failed
                        activity.recreate();
                    }
                }
                return;
            default:
                ((FlingTracker) this.target).running = false;
                return;
        }
    }


}
