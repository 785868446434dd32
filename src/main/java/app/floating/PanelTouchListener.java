/*
 * Handles raw touches for the panel in two modes. Any mode other than 0 passes every event to the
 * panel's gesture detector. Mode 0 drives drag-to-dismiss while the panel is visible. A down event
 * records the start point and notifies the task owner, and move events translate the content and
 * fade the dim background. An up event dismisses the panel or springs it back, depending on how
 * far the finger travelled.
 */
package app.floating;

import android.view.MotionEvent;
import android.view.View;

import multitask.FloatingCallback;
import multitask.MultiTaskManager;
import app.floating2.FloatingSwitcher;
import app.task.TaskDismissal;

public final class PanelTouchListener implements View.OnTouchListener {
    public final int mode;
    public final FloatingWindowDelegate panel;

    public PanelTouchListener(FloatingWindowDelegate panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int mode = this.mode;
        FloatingWindowDelegate panel = this.panel;
        switch (mode) {
            case 0:
                // While the panel is hidden, events are consumed with no effect.
                if (panel.visibleFlag) {
                    int action = motionEvent.getAction();
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action != MotionEvent.ACTION_UP) {
                            if (action == MotionEvent.ACTION_MOVE) {
                                float rawY = motionEvent.getRawY();
                                // dragY accumulates the per-move deltas.
                                panel.dragY = (rawY - panel.lastRawY) + panel.dragY;
                                float dragY = panel.dragY;
                                // A drag back above the start point (negative dragY) leaves the
                                // view in place, but lastRawY still advances.
                                if (dragY >= 0.0f) {
                                    View target = panel.floatingContainer;
                                    if (target == null) {
                                        target = panel.contentView;
                                    }
                                    target.setTranslationY(dragY);
                                    float offset = panel.dragY;
                                    float dismissOffset = panel.dismissOffset;
                                    // Alpha falls linearly with drag distance. For example,
                                    // dismissOffset 600, dragY 150 and dimAlpha 0.4 give (1 -
                                    // 0.25) * 0.4 = 0.3, and alpha reaches 0 at or past the
                                    // offset.
                                    panel.backgroundView.setAlpha((1.0f - Math.max(0.0f, Math.min(offset / dismissOffset, 1.0f))) * panel.dimAlpha);
                                }
                                panel.lastRawY = rawY;
                            }
                        } else if (motionEvent.getRawY() - panel.downRawY > panel.contentView.getHeight() * 0.5f) {
                            // Lifting more than half the content height below the down point
                            // dismisses: snapshot, dismissal code 1, then transition 1 with true.
                            // A shorter drag runs transition 1 with false.
                            panel.captureSnapshot();
                            FloatingCallback callback = panel.stateHolder;
                            if (callback != null) {
                                ((TaskDismissal) callback).dismissTasks(1);
                            }
                            panel.animateTransition(1, true);
                        } else {
                            panel.animateTransition(1, false);
                        }
                    } else {
                        // A down event first notifies the owner: kind 3 goes through
                        // MultiTaskManager and other kinds send message 1 to the switcher. It then
                        // resets the drag origin and dismiss offset.
                        FloatingCallback callback2 = panel.stateHolder;
                        if (callback2 != null) {
                            TaskDismissal taskDismissal = (TaskDismissal) callback2;
                            switch (taskDismissal.kind) {
                                case 3:
                                    MultiTaskManager.notifyTouchDown((MultiTaskManager) taskDismissal.owner, taskDismissal.getKey());
                                    break;
                                default:
                                    ((FloatingSwitcher) taskDismissal.owner).sendMessage(1, null);
                                    break;
                            }
                        }
                        panel.lastRawY = motionEvent.getRawY();
                        panel.downRawY = panel.lastRawY;
                        panel.dragY = 0.0f;
                        panel.computeDismissOffset();
                    }
                }
                return true;
            default:
                panel.gestureDetector.onTouchEvent(motionEvent);
                return true;
        }
    }
}
