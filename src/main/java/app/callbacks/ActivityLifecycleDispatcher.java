/*
 * Fans Android activity lifecycle events out either to a list of registered callbacks or to an
 * auto-density controller, with the role fixed by kind. In the list role, each event copies the
 * list under its lock and then calls every callback outside the lock, in list order, so changes
 * made to the list while callbacks run affect only later events. Each handler switches on kind
 * before casting target, because one Object field holds either the list or the controller.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

import miuix.autodensity.AutoDensityController;

/**
 * One class serves two roles chosen by kind at construction. For kind 1 only created and destroyed
 * reach the AutoDensityController; the other five events fall through their switches and are dropped.
 */
public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    // 0: forwards every event to the callbacks held in target; 1: forwards create/destroy to the AutoDensityController in target
    public final int kind;
    /**
     * Holds an ArrayList of callbacks when kind is 0 and the AutoDensityController when kind is 1. snapshot() casts
     * to ArrayList, so it is only valid for kind 0.
     */
    public final Object target;

    /**
     * Starts the list role with an empty list; until callbacks are added, snapshot returns null
     * and every event goes nowhere.
     */
    public ActivityLifecycleDispatcher() {
        this.kind = 0;
        this.target = new ArrayList();
    }

    /**
     * Starts the controller role; the created and destroyed handlers cast target back to this
     * controller in their default branches.
     */
    public ActivityLifecycleDispatcher(AutoDensityController autoDensity) {
        this.kind = 1;
        this.target = autoDensity;
    }

    /**
     * Returns a copy of the callback list, or null when it is empty, so the handlers test for null
     * rather than for a zero-length array.
     */
    public final Object[] snapshot() {
        Object[] callbacks;
        // The lock is the list object itself, so code that changes the list must hold the same
        // monitor for the copy to be taken from a consistent list.
        synchronized (((ArrayList) this.target)) {
            // A size is never negative, so this branch is the empty case: zero callbacks give
            // null, while three callbacks give a three-element array.
            if (((ArrayList) this.target).size() <= 0) {
                callbacks = null;
            } else {
                // The copy is what the handlers iterate, after the lock has been released.
                callbacks = ((ArrayList) this.target).toArray();
            }
        }

        return callbacks;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Creation is handled in both roles: the list role passes the activity and its saved state
        // to each callback, while the controller role passes only the activity.
        switch (this.kind) {
            case 0:
                Object[] callbacks = this.snapshot();
                if (callbacks != null) {
                    // Every element is cast to ActivityLifecycleCallbacks, so the list must hold
                    // only such objects.
                    for (int i = 0; i < callbacks.length; i++) {
                        ((Application.ActivityLifecycleCallbacks) callbacks[i]).onActivityCreated(activity, bundle);
                    }
                }
                // The return keeps kind 0 from falling into the default branch, where the list
                // would be cast to AutoDensityController.
                return;
            // Any kind other than 0 comes here and casts target to AutoDensityController.
            default:
                ((AutoDensityController) this.target).processOnActivityCreated(activity);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        switch (this.kind) {
            case 0:
                Object[] callbacks = this.snapshot();
                if (callbacks != null) {
                    for (int i = 0; i < callbacks.length; i++) {
                        ((Application.ActivityLifecycleCallbacks) callbacks[i]).onActivityDestroyed(activity);
                    }
                }
                // The return is needed here for the same reason: without it, kind 0 would fall
                // through and cast the list to the controller type.
                return;
            default:
                ((AutoDensityController) this.target).processOnActivityDestroyed(activity);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // There is no default branch, so for kind 1 nothing matches and the method returns without
        // effect.
        switch (this.kind) {
            case 0:
                Object[] callbacks = this.snapshot();
                if (callbacks != null) {
                    for (int i = 0; i < callbacks.length; i++) {
                        ((Application.ActivityLifecycleCallbacks) callbacks[i]).onActivityPaused(activity);
                    }
                }
                return;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // No return is needed after the loop because case 0 is the only branch, and the switch
        // ends after it.
        switch (this.kind) {
            case 0:
                Object[] callbacks = this.snapshot();
                if (callbacks != null) {
                    for (int i = 0; i < callbacks.length; i++) {
                        ((Application.ActivityLifecycleCallbacks) callbacks[i]).onActivityResumed(activity);
                    }
                }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        switch (this.kind) {
            case 0:
                Object[] callbacks = this.snapshot();
                if (callbacks != null) {
                    for (int i = 0; i < callbacks.length; i++) {
                        ((Application.ActivityLifecycleCallbacks) callbacks[i]).onActivitySaveInstanceState(activity, bundle);
                    }
                }
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        switch (this.kind) {
            case 0:
                Object[] callbacks = this.snapshot();
                if (callbacks != null) {
                    for (int i = 0; i < callbacks.length; i++) {
                        ((Application.ActivityLifecycleCallbacks) callbacks[i]).onActivityStarted(activity);
                    }
                }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        switch (this.kind) {
            case 0:
                Object[] callbacks = this.snapshot();
                if (callbacks != null) {
                    for (int i = 0; i < callbacks.length; i++) {
                        ((Application.ActivityLifecycleCallbacks) callbacks[i]).onActivityStopped(activity);
                    }
                }
        }
    }

}
