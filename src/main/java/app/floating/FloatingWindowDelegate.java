/*
 * Presents an activity as a floating panel: a rounded frame holds the content over a dimmed
 * background layer, and the panel slides and fades in or out. wrapContent builds the frame and its
 * layout params first, then setUpViews finds the handle, dim layer, content and root views that
 * most other methods use. The flags floatingEnabled, visibleFlag and animating are shared by all
 * paths: the handle shows only when both flags are true, and animating blocks a second dismiss.
 * handleFinish and dismiss ask isOnlyInstance whether this is the last live activity of its task;
 * if it is, they call computeDismissOffset, then dispatchAction, then animateTransition, and
 * otherwise they exit at once. The callback is read as a TaskDismissal, whose kind 3 is served by
 * MultiTaskManager and any other kind by FloatingSwitcher.
 */
package app.floating;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.sync.AtomicHelper;
import com.miui.phrase.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.dialog.RoundedFrameLayout;
import multitask.MultiTaskManager;
import multitask.ActivityRecord;
import app.task.TaskDismissal;
import app.floating.anim.FloatingTransitionHelper;
import app.floating.anim.TranslationAnimHelper;
import app.floating2.FloatingSwitcher;
import app.floating2.FloatingTaskInfo;
import app.sync2.SyncUtils;
import multitask.FloatingCallback;
import lifecycle.LifecycleTask;
import ui.view.ThemeAttributes;
import display.DisplayUtils;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.property.ViewProperty;
import miuix.appcompat.app.EdgeToEdgeHelper;
import miuix.appcompat.app.TitleBarActivity;

public abstract class FloatingWindowDelegate extends FloatingWindowHelper {
    /**
     * Set true when animateTransition starts an animation and cleared only by handleStateMessage,
     * so a dismiss asked for in between is dropped.
     */
    public boolean animating = false;
    public float backgroundRadius;
    public View backgroundView;
    public FrameLayout.LayoutParams containerParams;
    public View contentView;
    public final TitleBarActivity activity;
    /**
     * Target alpha of the dim layer when the panel is shown; setUpViews sets it to 0.3 on a light
     * theme and 0.6 otherwise.
     */
    public float dimAlpha = 1.0f;
    /**
     * Downward translationY the panel ends at when it is dismissed; computeDismissOffset must set
     * it before animateTransition reads it.
     */
    public float dismissOffset;
    public boolean floatingEnabled = true;
    /**
     * Every method that reads this casts it to TaskDismissal, so any other FloatingCallback type
     * fails with a ClassCastException there.
     */
    public FloatingCallback stateHolder;
    public View handleView;

    /**
     * Handle visibility the caller asked for; it is applied only while floatingEnabled is also
     * true, and it also gates captureSnapshot.
     */
    public boolean visibleFlag = true;

    public GestureDetector gestureDetector;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View floatingRoot;
    /**
     * Set only by wrapContent, to the rounded frame that holds the content.
     */
    public View floatingContainer;
    public RoundedFrameLayout floatingLayout;
    /**
     * Theme window background, read once and put back on the content view whenever a black
     * background is not needed.
     */
    public final Drawable windowBackground;

    public float lastRawY, downRawY, dragY;

    /**
     * Takes a state name; obj must be non-null because toString is called on it. "dismiss" posts
     * panel action 2 to the dim layer, or exits the activity when there is no dim layer. "init"
     * posts action 1, or runs it at once when there is no dim layer. The flag is cleared for any
     * name, including names it does not know.
     */
    public static void handleStateMessage(FloatingWindowDelegate floatingWindowDelegate, Object obj) {
        if (TextUtils.equals("dismiss", obj.toString())) {
            if (floatingWindowDelegate.backgroundView != null) {
                floatingWindowDelegate.backgroundView.post(new PanelActionRunnable(floatingWindowDelegate, 2));
            } else {
                floatingWindowDelegate.activity.exit();
            }
        } else if (TextUtils.equals("init", obj.toString())) {
            PanelActionRunnable panelActionRunnable = new PanelActionRunnable(floatingWindowDelegate, 1);
            if (floatingWindowDelegate.backgroundView != null) {
                floatingWindowDelegate.backgroundView.post(panelActionRunnable);
            } else {
                panelActionRunnable.run();
            }
        }
        floatingWindowDelegate.animating = false;
    }

    public FloatingWindowDelegate(TitleBarActivity activity) {
        this.activity = activity;
        // The background is read from the activity's theme once, so a later theme change does not
        // update it.
        windowBackground = ThemeAttributes.getDrawable(activity, android.R.attr.windowBackground);
    }

    @Override
    public final ViewGroup wrapContent(View view, boolean floating) {
        // The floating window layout is inflated only to reuse its overlay's layout params and its
        // drag handle; the overlay itself is removed below.
        ViewGroup inflatedFrameLayout = (ViewGroup) View.inflate(activity, R.layout.miuix_appcompat_screen_floating_window, null);
        View overlayLayout = inflatedFrameLayout.findViewById(R.id.action_bar_overlay_layout);
        View dragHandle = inflatedFrameLayout.findViewById(R.id.sliding_drawer_handle);
        // A view can have only one parent, so the handle is detached from the inflated layout
        // before it is moved into the content.
        if (!(dragHandle == null || dragHandle.getParent() == null || !(dragHandle.getParent() instanceof ViewGroup))) {
            ((ViewGroup) dragHandle.getParent()).removeView(dragHandle);
        }
        // When the content is not a ViewGroup, the handle stays detached and is not shown
        // anywhere.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(dragHandle);
        }
        ViewGroup.LayoutParams layoutParams = overlayLayout.getLayoutParams();
        // Gravity 17 centres the panel. The overlay's size is then replaced: wrap content (-2)
        // when floating, match parent (-1) otherwise.
        containerParams = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height, 17);
        if (floating) {
            this.containerParams.width = -2;
            this.containerParams.height = -2;
        } else {
            this.containerParams.width = -1;
            this.containerParams.height = -1;
        }
        // The overlay leaves the inflated root, and the rounded frame added at the end takes its
        // place.
        inflatedFrameLayout.removeView(overlayLayout);
        // The content is detached from any current parent, because addView below would throw if it
        // still had one.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        Resources resources = activity.getResources();
        this.backgroundRadius = (float) resources.getDimensionPixelSize(R.dimen.miuix_appcompat_floating_window_background_radius);
        this.floatingLayout = new RoundedFrameLayout(activity);
        this.floatingLayout.setLayoutParams(this.containerParams);
        this.floatingLayout.addView(view);
        this.floatingLayout.setRadius(floating ? this.backgroundRadius : 0.0f);
        this.floatingLayout.strokeWidth = 0f;
        this.floatingLayout.strokeColor = 0;
        this.floatingLayout.invalidate();
        // Fade-in: the frame's current alpha is saved, the frame starts fully transparent, and
        // AlphaRunnable gets the saved alpha 90 ms later.
        if (floatingEnabled) {
            float maxAlpha = this.floatingLayout.getAlpha();
            this.floatingLayout.setAlpha(0.0f);
            this.floatingLayout.postDelayed(new AlphaRunnable(this, maxAlpha), 90);
        }
        // The rounded frame becomes the inflated root's child, and the root is what the caller
        // places in the window.
        inflatedFrameLayout.addView(this.floatingLayout);
        this.floatingContainer = this.floatingLayout;
        return inflatedFrameLayout;
    }

    @Override
    public final void setHandleVisible(boolean visible) {
        // The request is saved so that setFloatingEnabled and setUpViews apply it again later.
        // handleView must already be set by setUpViews.
        visibleFlag = visible;
        if (!visible || !floatingEnabled) {
            handleView.setVisibility(View.GONE);
        } else {
            handleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setFloatingEnabled(boolean floatingEnabled) {
        this.floatingEnabled = floatingEnabled;
        // On API 30 and above, the window draws behind the system bars unless the intent carries
        // the flag that SyncUtils checks.
        if (!SyncUtils.hasMiuiFlag(activity.getIntent()) && Build.VERSION.SDK_INT >= 30) {
            EdgeToEdgeHelper.drawBehindSystemBars(activity);
        }
        // The dim layer's visibility changes only when this activity's key matches the task's
        // front entry. For kind 3 that is the first non-finishing activity; for other kinds it is
        // the first entry with an activity and index 0. If the front entry has another key, the
        // dim layer keeps its visibility.
        if (backgroundView != null) {
            TaskDismissal callback = (TaskDismissal) stateHolder;
            boolean matches = false;
            int kind = callback.kind;
            Object owner = callback.owner;
            // kind 3 is backed by MultiTaskManager, every other kind by FloatingSwitcher
            switch (kind) {
                case 3:
                    ActivityRecord record = (ActivityRecord) MultiTaskManager.records.get(callback.getKey());
                    if (record != null) {
                        ArrayList list = (ArrayList) ((MultiTaskManager) owner).activitiesByTask.get(record.taskId);
                        if (list != null) {
                            int count = list.size();
                            for (int i = 0; i < count; i++) {
                                TitleBarActivity candidate = (TitleBarActivity) list.get(i);
                                // The loop stops at the first non-finishing activity, so only that
                                // one is compared, whatever its key.
                                if (!candidate.isFinishing()) {
                                    matches = candidate.delegate.key.equals(callback.getKey());
                                    break;
                                }
                            }
                        }
                    }
                    break;
                default:
                    ArrayList list = (ArrayList) ((FloatingSwitcher) owner).activityMap.get(callback.getTaskId());
                    if (list != null) {
                        int count = list.size();
                        for (int i = 0; i < count; i++) {
                            FloatingTaskInfo info = (FloatingTaskInfo) list.get(i);
                            if (info.activity != null && info.index == 0) {
                                matches = info.activity.delegate.key.equals(callback.getKey());
                                break;
                            }
                        }
                    }
                    break;
            }
            if (matches) {
                backgroundView.setVisibility(floatingEnabled ? View.VISIBLE : View.GONE);
            }
        }
        if (floatingLayout != null) {
            Resources resources = this.activity.getResources();
            // The radius is read again, so a resource change since wrapContent takes effect. Without
            // floating the corners are square.
            this.backgroundRadius = (float) resources.getDimensionPixelSize(R.dimen.miuix_appcompat_floating_window_background_radius);
            this.floatingLayout.setRadius(floatingEnabled ? this.backgroundRadius : 0f);
            this.floatingLayout.strokeWidth = 0f;
            this.floatingLayout.strokeColor = 0;
            this.floatingLayout.invalidate();
        }
        if (contentView != null) {
            // The content is black only when floating is off and DisplayUtils asks for a black
            // background; in every other case the theme background is used.
            if (floatingEnabled || !DisplayUtils.shouldUseBlackBackground(activity)) {
                contentView.setBackground(windowBackground);
            } else {
                contentView.setBackground(new ColorDrawable(Color.BLACK));
            }
        }
        // Same rule as setHandleVisible, reapplied because floatingEnabled may just have changed.
        View view = handleView;
        if (view != null) {
            if (!visibleFlag || !this.floatingEnabled) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void setFloatingCallback(FloatingCallback callback) {
        stateHolder = callback;
    }

    @Override
    public final boolean L() {
        return true;
    }

    @Override
    public final void showContent() {
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Called at the end of dismiss and of the non-floating path of handleFinish, after the
     * activity has been told to exit.
     */
    public abstract void onFinished();

    /**
     * trigger is used only when the call has to be passed to the UI thread; the animation itself
     * ignores it. Folme views must be changed on the main thread, so a call from another thread is
     * reposted there and returns.
     */
    public final void animateTransition(int trigger, boolean dismiss) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            activity.runOnUiThread(new StateChangeRunnable(this, dismiss, trigger));
            return;
        }
        // A dismiss while an animation is running is ignored, but a show request always goes
        // ahead. Example: a dismiss moves the panel to translationY = dismissOffset and fades the
        // dim layer to 0; a show moves it to 0 and fades the dim layer to dimAlpha.
        if (!(animating && dismiss)) {
            animating = true;
            String stateName;
            int y;
            float alpha;
            if (dismiss) {
                y = (int) dismissOffset;
                stateName = "dismiss";
                alpha = 0f;
            } else {
                alpha = dimAlpha;
                stateName = "init";
                y = 0;
            }
            // Ease config 2 is used to dismiss and 1 to show.
            AnimConfig configure = TranslationAnimHelper.createEaseConfig(dismiss ? 2 : 1);
            // The listener holds the delegate only through a weak reference, so a running
            // animation does not keep the delegate reachable. It watches only dismiss animations,
            // with the target offset as its threshold.
            PanelTransitionListener listener = new PanelTransitionListener();
            listener.triggered = false;
            listener.panelRef = new WeakReference<>(this);
            listener.watching = dismiss;
            listener.threshold = y;
            configure.addListeners(listener);
            AnimState state = new AnimState(stateName).add(ViewProperty.TRANSLATION_Y, y);
            AnimState state2 = new AnimState(stateName).add(ViewProperty.ALPHA, alpha);
            // floatingContainer is only set by wrapContent, so the panel falls back to contentView when
            // wrapContent has not run.
            Folme.useAt(floatingContainer != null ? floatingContainer : contentView).state().to(state, configure);
            // The dim layer fades with Folme's default config, not the ease config of the panel.
            Folme.useAt(backgroundView).state().to(state2);
        }
    }

    public final void captureSnapshot() {
        // A snapshot is taken only when activity transitions are off, a callback is set and the
        // handle is meant to be visible.
        if (!FloatingTransitionHelper.useActivityTransition) {
            if (stateHolder != null && visibleFlag) {
                TaskDismissal callback = (TaskDismissal) stateHolder;
                int kind = callback.kind;
                TitleBarActivity current = activity;
                switch (kind) {
                    case 3:
                        if (current != null) {
                            MultiTaskManager manager = MultiTaskManager.instance;
                            if (manager != null) {
                                TitleBarActivity previous = manager.getPreviousActivity(current);
                                if (previous != null) {
                                    int attempts = 0;
                                    RoundedFrameLayout floatingFrameLayout;
                                    // the snapshot can fail, so it is retried a few times
                                    do {
                                        View decorView = current.getDecorView();
                                        floatingFrameLayout = AtomicHelper.snapshotFrame(previous, decorView, AtomicHelper.drawToBitmap(decorView));
                                        attempts++;
                                    } while (floatingFrameLayout == null && attempts < 3);

                                    // The frame is kept only weakly, then read back through the
                                    // manager and placed on the overlay of the previous activity's
                                    // decor parent. The overlay is cleared first, so it holds one
                                    // snapshot at a time.
                                    manager.snapshotRef = new WeakReference<>(floatingFrameLayout);
                                    if (MultiTaskManager.instance != null) {
                                        View backgroundView =
                                                MultiTaskManager.instance.snapshotRef == null ? null :
                                                        (View) MultiTaskManager.instance.snapshotRef.get();
                                        if (backgroundView != null) {
                                            ViewGroup decorView = (ViewGroup) previous.getDecorView().getParent();
                                            if (decorView != null) {
                                                decorView.getOverlay().clear();
                                                decorView.getOverlay().add(backgroundView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        if (current != null) {
                            try {
                                FloatingSwitcher switcher = FloatingSwitcher.instance;
                                if (switcher != null) {
                                    // The bitmap is stored under this task id and delegate key.
                                    // Any exception is logged and swallowed, so finishing goes on
                                    // without a snapshot.
                                    switcher.saveBitmap(AtomicHelper.drawToBitmap(current.getDecorView()), current.getTaskId(), current.delegate.key);
                                }
                            } catch (Exception exception) {
                                Log.d("MFloatingSwitcher", "saveBitmap exception", exception);
                            }
                        }
                        break;
                }
            }
        }
    }

    public final boolean isOnlyInstance() {
        // Answers false when floating is off and true when there is no callback. For kind 3 it
        // also stays true when the record or the task list is missing.
        boolean onlyInstance = true;
        if (floatingEnabled) {
            if (stateHolder != null) {
                TaskDismissal callback = (TaskDismissal) stateHolder;
                int kind = callback.kind;
                Object owner = callback.owner;
                switch (kind) {
                    case 3:
                        ActivityRecord info = (ActivityRecord) MultiTaskManager.records.get(callback.getKey());
                        if (info == null)
                            break;
                        ArrayList aliveActivities = (ArrayList) ((MultiTaskManager) owner).activitiesByTask.get(info.taskId);
                        if (aliveActivities == null)
                            break;
                        int aliveCount = 0;
                        // Counts non-finishing activities. Example: three activities with two
                        // finishing gives aliveCount 1, so the answer is true.
                        for (int i = 0; i < aliveActivities.size(); i++) {
                            TitleBarActivity t = (TitleBarActivity) aliveActivities.get(i);
                            if (!t.isFinishing()) {
                                ++aliveCount;
                            }
                        }
                        onlyInstance = aliveCount == 1;
                        break;
                    default:
                        FloatingSwitcher switcher = (FloatingSwitcher) owner;
                        // The larger of the two counts must be exactly 1. Example: one activity
                        // but two records gives 2, so the answer is false.
                        onlyInstance = Math.max(switcher.getActivityCount(callback.getTaskId()),
                                switcher.getRecordCount(callback.getTaskId())) == 1;
                        break;

                }
            }
        } else {
            onlyInstance = false;
        }
        return onlyInstance;
    }

    /**
     * Needs floatingRoot from setUpViews and a laid-out view. With the panel centred, a height of 800 in a
     * root of 1200 gives padding (1200 - 800) / 2 = 200 and an offset of 1000, which is the
     * panel's bottom edge at the root's bottom. The halving is integer division, so a difference
     * of 401 gives 200.
     */
    public final void computeDismissOffset() {
        View view = (floatingContainer != null) ? floatingContainer : contentView;
        float height = view.getHeight();
        float padding = (float) ((floatingRoot.getHeight() - view.getHeight()) / 2);
        dismissOffset = height + padding;
    }

    /**
     * Tells the callback's owner that the panel is being dismissed: kind 3 passes this activity's
     * key to MultiTaskManager, other kinds send event 5 to FloatingSwitcher. It does nothing
     * without a callback.
     */
    public final void dispatchAction() {
        if (stateHolder != null) {
            TaskDismissal callback = (TaskDismissal) stateHolder;
            int kind = callback.kind;
            Object owner = callback.owner;
            switch (kind) {
                case 3:
                    MultiTaskManager.notifyDismiss((MultiTaskManager) owner, callback.getKey());
                    break;
                default:
                    ((FloatingSwitcher) owner).sendEvent(5, null);
                    break;
            }
        }
    }

    @Override
    public final boolean handleFinish() {
        boolean useActivityTransition = FloatingTransitionHelper.useActivityTransition;
        TitleBarActivity activity = this.activity;
        if (useActivityTransition) {
            // this and activity are held strongly here, so both references resolve to non-null
            // values at once.
            WeakReference<FloatingWindowDelegate> delegateRef = new WeakReference<>(this);
            WeakReference<TitleBarActivity> activityRef = new WeakReference<>(activity);
            FloatingWindowDelegate delegate = delegateRef.get();
            TitleBarActivity referencedActivity = activityRef.get();
            if (delegate != null) {
                if (delegate.isOnlyInstance()) {
                    if (!delegate.animating) {
                        // The offset is computed before the animation because animateTransition
                        // reads dismissOffset; trigger 3 marks this path.
                        delegate.computeDismissOffset();
                        delegate.dispatchAction();
                        delegate.animateTransition(3, true);
                    }
                } else if (referencedActivity != null) {
                    referencedActivity.exit();
                    // A panel that is not alone exits with the exit transition chosen for its
                    // floating state, and nothing is animated.
                    FloatingTransitionHelper.overrideExitTransition(referencedActivity, delegate.floatingEnabled);
                }
            }
            return true;
        } else if (!this.floatingEnabled) {
            // Without floating, the activity exits at once and onFinished runs in the same call.
            activity.exit();
            onFinished();
            return true;
        } else {
            // With floating and no activity transitions, a snapshot is taken first and the finish
            // work runs 110 ms later.
            captureSnapshot();
            handler.postDelayed(new LifecycleTask(this, activity), 110);
            return true;
        }
    }

    @Override
    public final void slideContentAway() {
        if (floatingEnabled) {
            Folme.useAt(contentView).state().to(new AnimState().add(ViewProperty.TRANSLATION_X, -200.0d),
                    TranslationAnimHelper.createEaseConfig(0));
        }
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    @Override
    public final void slideContentIn() {
        // An attached view is animated at once; for a detached view the work is posted, so it runs
        // after the view is attached.
        if (floatingEnabled) {
            View view = contentView;
            if (view.isAttachedToWindow()) {
                TranslationAnimHelper.translateOut(view, null);
            } else {
                view.post(new LifecycleTask(view, null, 8));
            }
        }
    }

    @Override
    public final void slideContentBack() {
        if (floatingEnabled) {
            View view = contentView;
            // The content jumps to -200 first, so it always slides in from the same place as the
            // slide-out in slideContentAway.
            Folme.useAt(view).state().setTo(ViewProperty.TRANSLATION_X, -200)
                    .to(new AnimState().add(ViewProperty.TRANSLATION_X, 0), TranslationAnimHelper.createEaseConfig(0));
        }
    }

    /**
     * Returns the params built in wrapContent, or null before wrapContent has run.
     */
    @Override
    public final ViewGroup.LayoutParams getContentLayoutParams() {
        return containerParams;
    }

    @Override
    public final void hideContent() {
        contentView.setVisibility(View.GONE);
    }

    @Override
    public final void hideBackground() {
        // backgroundView is set by setUpViews, so this must not run before it.
        backgroundView.setVisibility(View.GONE);
    }

    /**
     * Must run after wrapContent, on the root that holds the floating window layout, because every
     * view here is found by id.
     */
    @Override
    public final void setUpViews(ViewGroup root, boolean floatingEnabled) {
        handleView = root.findViewById(R.id.sliding_drawer_handle);
        backgroundView = root.findViewById(R.id.action_bar_overlay_bg);
        // The dim layer is visible only while floating and starts at dimAlpha, so a show animation
        // fades it from there.
        backgroundView.setVisibility(floatingEnabled ? View.VISIBLE : View.GONE);
        dimAlpha = ThemeAttributes.getBoolean(root.getContext(), android.R.attr.isLightTheme, true) ? 0.3f : 0.6f;
        backgroundView.setAlpha(dimAlpha);
        this.contentView = root.findViewById(R.id.action_bar_overlay_layout);
        floatingRoot = root.findViewById(R.id.action_bar_overlay_floating_root);
        this.floatingEnabled = floatingEnabled;
        gestureDetector = new GestureDetector(root.getContext(), new PanelGestureListener(this));
        // One panel task runs on the root 500 ms later; another is posted on the content, and the
        // handle gets its touch listener.
        floatingRoot.postDelayed(new PanelRunnable(this, 0), 500);
        handleView.setOnTouchListener(new PanelTouchListener(this, 0));
        this.contentView.post(new PanelRunnable(this, 1));
        // The window itself is transparent, so only the dim layer and the panel draw.
        activity.getWindow().setBackgroundDrawableResource(R.color.miuix_appcompat_transparent);
        if (floatingEnabled || !DisplayUtils.shouldUseBlackBackground(activity)) {
            this.contentView.setBackground(windowBackground);
        } else {
            this.contentView.setBackground(new ColorDrawable(Color.BLACK));
        }
        if (!visibleFlag || !floatingEnabled) {
            handleView.setVisibility(View.GONE);
        } else {
            handleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void dismiss() {
        // captureSnapshot checks the transition flag as well; this adds the floatingEnabled
        // condition on top.
        if (floatingEnabled && !FloatingTransitionHelper.useActivityTransition) {
            captureSnapshot();
        }
        TitleBarActivity activity = this.activity;
        if (isOnlyInstance()) {
            if (!animating) {
                computeDismissOffset();
                dispatchAction();
                // Same order as in handleFinish (offset, notify, animate), but with trigger 4.
                animateTransition(4, true);
            }
        } else {
            activity.exit();
            // With activity transitions the animation pair depends on the mode. A floating window
            // uses the auto-DPI pair when that mode is on, then the portrait or landscape variant.
            // A full-screen window uses the full-screen pair.
            if (FloatingTransitionHelper.useActivityTransition) {
                if (activity.delegate.isInFloatingWindow()) {
                    if (FloatingTransitionHelper.isAutoDpiMode(activity)) {
                        if (AtomicHelper.isPortrait(activity)) {
                            activity.overridePendingTransition(R.anim.miuix_appcompat_floating_window_enter_anim_auto_dpi,
                                    R.anim.miuix_appcompat_floating_window_exit_anim_auto_dpi);
                        } else {
                            activity.overridePendingTransition(R.anim.miuix_appcompat_floating_window_enter_anim_auto_dpi_land,
                                    R.anim.miuix_appcompat_floating_window_exit_anim_auto_dpi_land);
                        }
                    } else if (AtomicHelper.isPortrait(activity)) {
                        activity.overridePendingTransition(R.anim.miuix_appcompat_floating_window_enter_anim,
                                R.anim.miuix_appcompat_floating_window_exit_anim);
                    } else {
                        activity.overridePendingTransition(R.anim.miuix_appcompat_floating_window_enter_anim_land,
                                R.anim.miuix_appcompat_floating_window_exit_anim_land);
                    }
                } else {
                    activity.overridePendingTransition(R.anim.miuix_appcompat_floating_window_anim_in_full_screen,
                            R.anim.miuix_appcompat_floating_window_anim_out_full_screen);
                }
            }
        }
        // Runs on both branches, even while the dismiss animation is still playing.
        onFinished();
    }
}
