/*
 * Extends RecyclerView with a 300 ms item animator, a minimum fling speed, one shared context-menu
 * info object and, above API 30, a MiMotionHelper that picks a rate from scroll speed. Each touch
 * event decides whether the helper works through a FlingTracker (only while MotionManager is
 * enabled and supported and the tracker attaches) or through its own sampling. onScrolled,
 * onScrollStateChanged and onFocusChanged then follow the same two branches. A press resets to the
 * first entry of targetRates and clears focusChanged; a focus change sets it, which stops
 * speed-based choices until the next press.
 */
package com.miui.phrase;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.popup2.DispatchRunnable;
import app.task.ViewActionRunnable;
import app.phrase2.PhraseContextMenuInfo;

import motion.FlingTracker;
import motion.MiMotionHelper;

import animator.PendingItemAnimator;

import telritro.config.MotionManager;

public class RecyclerViewExt extends RecyclerView {
    /**
     * The one instance that getContextMenuInfo returns for every context menu this view raises.
     */
    public final PhraseContextMenuInfo contextMenuInfo;
    /**
     * Null at API 30 and below; every motion-related override checks it before use.
     */
    public final MiMotionHelper motionHelper;

    /**
     * Every pending and running list of the animator is created empty and each of its four
     * durations is set to 300 ms before the animator is installed.
     */
    public RecyclerViewExt(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        PendingItemAnimator pendingItemAnimator = new PendingItemAnimator();
        pendingItemAnimator.pendingRemovals = new ArrayList<>();
        pendingItemAnimator.pendingAdditions = new ArrayList<>();
        pendingItemAnimator.pendingMoves = new ArrayList<>();
        pendingItemAnimator.pendingChanges = new ArrayList<>();
        pendingItemAnimator.additionsList = new ArrayList<>();
        pendingItemAnimator.movesList = new ArrayList<>();
        pendingItemAnimator.changesList = new ArrayList<>();
        pendingItemAnimator.addAnimations = new ArrayList<>();
        pendingItemAnimator.moveAnimations = new ArrayList<>();
        pendingItemAnimator.removeAnimations = new ArrayList<>();
        pendingItemAnimator.changeAnimations = new ArrayList<>();
        pendingItemAnimator.addDuration = 300L;
        pendingItemAnimator.removeDuration = 300L;
        pendingItemAnimator.moveDuration = 300L;
        pendingItemAnimator.changeDuration = 300L;
        setItemAnimator(pendingItemAnimator);
        // A helper exists only from API 31 on, so the later SDK_INT >= 30 checks always hold
        // whenever it is non-null.
        if (Build.VERSION.SDK_INT > 30) {
            this.motionHelper = new MiMotionHelper(this);
        } else {
            this.motionHelper = null;
        }
        this.contextMenuInfo = new PhraseContextMenuInfo();
    }

    /**
     * Sends every touch event through handleTouchEvent, so motion state is updated before the
     * normal dispatch.
     */
    @Override // android.view.ViewGroup
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return handleTouchEvent(motionEvent);
    }

    @Override // android.view.ViewGroup
    public final boolean showContextMenuForChild(View view) {
        if (getLayoutManager() != null) {
            getLayoutManager().getPosition(view);
            this.contextMenuInfo.getClass();
        }
        return super.showContextMenuForChild(view);
    }

    @Override // android.view.ViewGroup
    public final boolean showContextMenuForChild(View view, float x, float y) {
        if (getLayoutManager() != null) {
            getLayoutManager().getPosition(view);
            this.contextMenuInfo.getClass();
        }
        return super.showContextMenuForChild(view, x, y);
    }

    /**
     * Each axis is zeroed on its own, and false is returned without flinging when both end up
     * zero. Example: fling(250, -1200) becomes super.fling(0, -1200), while fling(120, -299)
     * returns false.
     */
    @Override // androidx.recyclerview.widget.RecyclerView
    public final boolean fling(int velocityX, int velocityY) {
        // Velocities below 300 count as no fling
        if (Math.abs(velocityX) < 300) {
            velocityX = 0;
        }
        if (Math.abs(velocityY) < 300) {
            velocityY = 0;
        }
        if (velocityX != 0 || velocityY != 0) {
            return super.fling(velocityX, velocityY);
        }
        return false;
    }

    /**
     * Picks a rate from scrolling speed in one of two ways. With a FlingTracker, the speed is
     * RecyclerView's drag-fling velocity and a rate is posted on every call. Without one, the dx
     * and dy of successive calls are sampled to estimate pixels per second, and a rate is
     * requested only when it moves the stored target.
     */
    @Override // androidx.recyclerview.widget.RecyclerView
    public final void onScrolled(int dx, int dy) {
        int i12;
        MiMotionHelper telriTroHelper = this.motionHelper;
        if (telriTroHelper != null && Build.VERSION.SDK_INT >= 30) {
            int dragFlingVelocityX = getDragFlingVelocityX();
            int dragFlingVelocityY = getDragFlingVelocityY();
            FlingTracker flingTracker = telriTroHelper.flingTracker;
            if (flingTracker != null) {
                if (FlingTracker.debug) {
                    StringBuilder message = util.StringUtils.newBuilder("calculateSpeed---> velocityX:", dragFlingVelocityX, " velocityY:", dragFlingVelocityY, " isTouch:");
                    message.append(flingTracker.touching);
                    Log.d("MiMotionHelper", message.toString());
                }
                // While a finger is down the first rate is used; after release the default is the
                // last entry of targetRates.
                if (!flingTracker.touching) {
                    int max = Math.max(Math.abs(dragFlingVelocityX), Math.abs(dragFlingVelocityY));
                    int[] iArr = flingTracker.targetRates;
                    i12 = iArr[iArr.length - 1];
                    // Speed picks a rate only while focused and with no focus change since the
                    // last press; otherwise the stored currentTarget is reused. A speed of 0 keeps
                    // the last entry.
                    if (flingTracker.focused && !flingTracker.focusChanged) {
                        if (max != 0) {
                            // Index i of speedThresholds pairs with index i of targetRates, and
                            // the first threshold the speed exceeds wins; if it exceeds none, the
                            // last rate stays.
                            for (int i14 = 0; i14 < flingTracker.speedThresholds.length; i14++) {
                                if (max > flingTracker.speedThresholds[i14]) {
                                    i12 = flingTracker.targetRates[i14];
                                    break;
                                }
                            }
                            int i13 = flingTracker.currentTarget;
                            // currentTarget moves only to a smaller rate, or wraps from the last
                            // entry straight to the first; a larger value leaves it unchanged but
                            // is still posted below.
                            if (i12 >= i13) {
                                int[] iArr2 = flingTracker.targetRates;
                                if (i13 == iArr2[iArr2.length - 1] && i12 == iArr2[0]) {
                                    flingTracker.currentTarget = i12;
                                }
                            } else {
                                flingTracker.currentTarget = i12;
                            }
                        }
                    } else {
                        i12 = flingTracker.currentTarget;
                    }
                } else {
                    i12 = flingTracker.targetRates[0];
                }
                // Posted on the tracker's handler on every scroll callback in this branch, even
                // when the rate equals currentTarget.
                flingTracker.handler.post(new ViewActionRunnable(i12, 3, flingTracker));
            } else if (telriTroHelper.enabled && (dx != 0 || dy != 0) && !telriTroHelper.touching) {
                int max2 = Math.max(Math.abs(dx), Math.abs(dy));
                int[] iArr3 = MiMotionHelper.targetRates;
                int i15 = iArr3[iArr3.length - 1];
                if (telriTroHelper.focused && !telriTroHelper.focusChanged) {
                    if (max2 != 0) {
                        // Speed is estimated once every three scroll samples
                        if (telriTroHelper.sampleCount == 0) {
                            telriTroHelper.sampleDistance = 0L;
                            telriTroHelper.sampleStartTime = System.currentTimeMillis();
                        }
                        telriTroHelper.sampleCount++;
                        telriTroHelper.sampleDistance += max2;
                        if (telriTroHelper.sampleCount >= 3) {
                            // Elapsed time is in seconds, so the speed is in pixels per second:
                            // three callbacks of 30, 40 and 20 px over 50 ms give 90 / 0.05 =
                            // 1800. Resetting the counter starts a new window on the next call.
                            float currentTimeMillis = (System.currentTimeMillis() - telriTroHelper.sampleStartTime) / 1000.0f;
                            int abs = Math.abs(Math.round(((float) telriTroHelper.sampleDistance) / currentTimeMillis));
                            telriTroHelper.sampleCount = 0;
                            for (int i16 = 0; i16 < MiMotionHelper.speedThresholds.length; i16++) {
                                if (abs > MiMotionHelper.speedThresholds[i16]) {
                                    i15 = MiMotionHelper.targetRates[i16];
                                    break;
                                }
                            }
                            // Same update rule as the tracker branch, but a rate that does not
                            // move currentTarget becomes -1 and is not requested.
                            int i17 = telriTroHelper.currentTarget;
                            if (i15 >= i17) {
                                int[] iArr4 = MiMotionHelper.targetRates;
                                if (i17 != iArr4[iArr4.length - 1] || i15 != iArr4[0]) {
                                    i15 = -1;
                                } else {
                                    telriTroHelper.currentTarget = i15;
                                }
                            } else {
                                telriTroHelper.currentTarget = i15;
                            }
                        } else {
                            i15 = -1;
                        }
                    }
                } else {
                    i15 = -1;
                }
                if (i15 != -1) {
                    telriTroHelper.requestTarget(i15, false);
                }
            }
        }
    }

    /**
     * Runs the standard focus handling first, then records the new focus and sets focusChanged,
     * which keeps onScrolled from choosing rates by speed until the next press clears it. Either
     * path pushes the first entry of targetRates at once: through MotionManager for a tracker, or
     * through requestTarget for the helper.
     */
    public final void handleFocusChanged(boolean gainFocus, int direction, Rect rect) {
        super.onFocusChanged(gainFocus, direction, rect);
        MiMotionHelper telriTroHelper = this.motionHelper;
        if (telriTroHelper != null && Build.VERSION.SDK_INT >= 30) {
            FlingTracker flingTracker = telriTroHelper.flingTracker;
            if (flingTracker != null) {
                flingTracker.focused = gainFocus;
                flingTracker.focusChanged = true;
                MotionManager.getInstance().getClass();
                MotionManager.updateTarget(flingTracker.targetRates[0], flingTracker);
            } else if (telriTroHelper.enabled) {
                telriTroHelper.focused = gainFocus;
                telriTroHelper.focusChanged = true;
                telriTroHelper.requestTarget(MiMotionHelper.targetRates[0], false);
            }
        }
    }

    @Override // android.view.View
    public final void onFocusChanged(boolean gainFocus, int direction, Rect rect) {
        handleFocusChanged(gainFocus, direction, rect);
    }

    @Override // android.view.View
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return this.contextMenuInfo;
    }

    /**
     * Before each dispatch, a FlingTracker is kept or lazily created and attached only while
     * MotionManager is enabled and supported, and dropped otherwise. A failed attach or a disabled
     * manager therefore falls back to the helper's own sampling on the same event. The event
     * always reaches RecyclerView's dispatch, whose result is returned.
     */
    public final boolean handleTouchEvent(MotionEvent motionEvent) {
        MiMotionHelper telriTroHelper = this.motionHelper;
        if (telriTroHelper != null && Build.VERSION.SDK_INT >= 30) {
            if (MotionManager.enabled) {
                MotionManager.getInstance().getClass();
                if (MotionManager.isSupported()) {
                    FlingTracker flingTracker = telriTroHelper.flingTracker;
                    RecyclerViewExt recyclerViewExt = telriTroHelper.recyclerView;
                    if (flingTracker == null) {
                        FlingTracker flingTracker2 = new FlingTracker();
                        telriTroHelper.flingTracker = flingTracker2;
                        if (!flingTracker2.attach(recyclerViewExt)) {
                            telriTroHelper.flingTracker = null;
                        }
                    }
                } else {
                    telriTroHelper.flingTracker = null;
                }
            } else {
                telriTroHelper.flingTracker = null;
            }
            FlingTracker flingTracker3 = telriTroHelper.flingTracker;
            if (flingTracker3 != null) {
                // Action 0 is ACTION_DOWN: a press marks touching and resets to the first rate,
                // which is sent to MotionManager only if it differs. It also restores the focus
                // flags and refreshes density from the current display metrics.
                if (motionEvent.getActionMasked() == 0) {
                    flingTracker3.touching = true;
                    int i10 = flingTracker3.currentTarget;
                    int[] iArr = flingTracker3.targetRates;
                    if (i10 != iArr[0]) {
                        flingTracker3.currentTarget = iArr[0];
                        MotionManager.getInstance().getClass();
                        MotionManager.updateTarget(flingTracker3.targetRates[0], flingTracker3);
                    }
                    flingTracker3.focused = true;
                    flingTracker3.focusChanged = false;
                    flingTracker3.setDensity(flingTracker3.context.getResources().getDisplayMetrics().density);
                } else if (motionEvent.getActionMasked() == 1) {
                    // Action 1 is ACTION_UP; the tracker's fields are left as they are here, and a
                    // DispatchRunnable is posted to its handler 800 ms later.
                    flingTracker3.handler.postDelayed(new DispatchRunnable(14, flingTracker3), 800L);
                }
            } else if (telriTroHelper.enabled) {
                // On the helper path, a press resets the rate and the three-sample window so speed
                // is measured afresh; only release clears touching, which lets onScrolled sample
                // again.
                if (motionEvent.getActionMasked() == 0) {
                    telriTroHelper.touching = true;
                    int i11 = MiMotionHelper.targetRates[0];
                    telriTroHelper.currentTarget = i11;
                    telriTroHelper.sampleCount = 0;
                    telriTroHelper.requestTarget(i11, true);
                    telriTroHelper.focused = true;
                    telriTroHelper.focusChanged = false;
                } else if (motionEvent.getActionMasked() == 1) {
                    telriTroHelper.touching = false;
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Records the new scroll state on whichever path is live. State 2 is SCROLL_STATE_SETTLING. On
     * the helper path, leaving a settle that began with no finger down and no focus change
     * requests the last rate. That happens only if the list can still scroll both ways on some
     * axis, so a settle ending at either end requests nothing.
     */
    @Override // androidx.recyclerview.widget.RecyclerView
    public final void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        MiMotionHelper telriTroHelper = this.motionHelper;
        if (telriTroHelper != null && Build.VERSION.SDK_INT >= 30) {
            FlingTracker flingTracker = telriTroHelper.flingTracker;
            if (flingTracker != null) {
                if (!flingTracker.focusChanged && !flingTracker.touching && flingTracker.scrollState == 2) {
                    flingTracker.scrollState = state;
                } else {
                    flingTracker.scrollState = state;
                }
            } else if (telriTroHelper.enabled) {
                if (!telriTroHelper.focusChanged && !telriTroHelper.touching && telriTroHelper.scrollState == 2) {
                    telriTroHelper.scrollState = state;
                    if (canScrollVertically(-1) && canScrollVertically(1)
                            || canScrollHorizontally(-1) && canScrollHorizontally(1)) {
                        telriTroHelper.requestTarget(MiMotionHelper.targetRates[MiMotionHelper.targetRates.length - 1], false);
                    }
                } else {
                    telriTroHelper.scrollState = state;
                }
            }
        }
    }
}
