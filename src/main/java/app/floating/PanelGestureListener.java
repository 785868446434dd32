/*
 * Treats a single tap as a request to dismiss the panel, but only while it is visible, not
 * animating and its activity is not finishing. It captures a snapshot, recomputes the dismiss
 * offset, dispatches the action, tells the task dismissal with code 2, and starts transition 2.
 */
package app.floating;

import android.view.GestureDetector;
import android.view.MotionEvent;

import multitask.FloatingCallback;
import app.task.TaskDismissal;

public final class PanelGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final FloatingWindowDelegate panel;

    public PanelGestureListener(FloatingWindowDelegate panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        FloatingWindowDelegate panel = this.panel;
        if (panel.visibleFlag && !panel.animating && !panel.activity.isFinishing()) {
            panel.captureSnapshot();
            panel.computeDismissOffset();
            panel.dispatchAction();
            FloatingCallback callback = panel.stateHolder;
            if (callback != null) {
                ((TaskDismissal) callback).dismissTasks(2);
            }
            panel.animateTransition(2, true);
        }
        // Every tap is reported as consumed, including ignored ones.
        return true;
    }
}
