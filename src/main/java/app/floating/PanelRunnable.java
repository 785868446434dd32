/*
 * Runs one of two deferred steps for a floating panel, chosen by mode. Mode 0 installs a touch
 * listener on the floating root. Any other mode plays the enter slide-up at most once per window.
 * It reads an enter-animation flag through the state holder's TaskDismissal: kind 3 uses
 * MultiTaskManager records and other kinds use FloatingSwitcher task infos. It then sets that
 * flag, slides the content up from below the root and shows the background.
 */
package app.floating;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import miuix.animation.Folme;
import miuix.animation.property.ViewProperty;
import miuix.appcompat.app.TitleBarActivity;

import multitask.ActivityRecord;
import app.floating.anim.TranslationAnimHelper;
import multitask.FloatingCallback;
import multitask.MultiTaskManager;
import app.floating2.FloatingSwitcher;
import app.floating2.FloatingTaskInfo;
import app.task.TaskDismissal;
import util.WindowUtils;

public final class PanelRunnable implements Runnable {
    public final int mode;
    public final FloatingWindowDelegate panel;

    public PanelRunnable(FloatingWindowDelegate panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        FloatingWindowDelegate panel = this.panel;
        switch (mode) {
            case 0:
                // Mode 0 routes root touches through a PanelTouchListener in mode 1, which hands
                // them to the panel's gesture detector.
                panel.floatingRoot.setOnTouchListener(new PanelTouchListener(panel, 1));
                break;
            default:
                // A panel with floating disabled gets no enter animation.
                if (panel.floatingEnabled) {
                    FloatingCallback callback = panel.stateHolder;
                    // Skip the enter animation when it has already run for this window
                    checkEnterAnim:
                    if (callback != null) {
                        TaskDismissal taskDismissal = (TaskDismissal) callback;
                        boolean executed = false;
                        switch (taskDismissal.kind) {
                            case 3: {
                                ActivityRecord record = (ActivityRecord) MultiTaskManager.records.get(taskDismissal.getKey());
                                // A missing record or task list leaves the labelled block, so the
                                // flag is not consulted and the animation still plays.
                                if (record == null) {
                                    break checkEnterAnim;
                                }
                                ArrayList activities = (ArrayList) ((MultiTaskManager) taskDismissal.owner).activitiesByTask.get(record.taskId);
                                if (activities == null) {
                                    break checkEnterAnim;
                                }
                                // If more than one activity of the task is still running, the
                                // method returns without animating. For example, three activities
                                // with one finishing count two running, so it returns.
                                if (activities.size() > 1) {
                                    Iterator iterator = activities.iterator();
                                    int running = 0;
                                    while (iterator.hasNext()) {
                                        if (!((TitleBarActivity) iterator.next()).isFinishing() && ++running > 1) {
                                            return;
                                        }
                                    }
                                }
                                // If the first activity is absent, finishing or untracked, the
                                // animation plays regardless of the flag. Otherwise the record's
                                // enterAnimExecuted decides.
                                TitleBarActivity first = activities.size() == 0 ? null : (TitleBarActivity) activities.get(0);
                                if (first == null || first.isFinishing() || MultiTaskManager.records.get(first.delegate.key) == null) {
                                    break checkEnterAnim;
                                }
                                executed = record.enterAnimExecuted;
                                break;
                            }
                            default: {
                                // For other kinds, the switcher must hold an info list for this
                                // task with an entry at index 0, or the method returns without
                                // animating. That entry's flag then decides.
                                ArrayList infos = (ArrayList) ((FloatingSwitcher) taskDismissal.owner).infosByTask.get(taskDismissal.getTaskId());
                                if (infos == null) {
                                    return;
                                }
                                boolean found = false;
                                for (int i = 0; i < infos.size(); i++) {
                                    FloatingTaskInfo floatingTaskInfo = (FloatingTaskInfo) infos.get(i);
                                    if (floatingTaskInfo.index == 0) {
                                        executed = floatingTaskInfo.openEnterAnimExecuted;
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    return;
                                }
                                break;
                            }
                        }
                        if (executed) {
                            return;
                        }
                    }
                    // The flag is set before the animation starts. For non-3 kinds the matching
                    // info's openEnterAnimExecuted becomes true, so a later run returns early;
                    // kind 3 leaves the marking to MultiTaskManager.
                    FloatingCallback callback2 = panel.stateHolder;
                    if (callback2 != null) {
                        TaskDismissal taskDismissal2 = (TaskDismissal) callback2;
                        TitleBarActivity activity = panel.activity;
                        switch (taskDismissal2.kind) {
                            case 3:
                                MultiTaskManager.markEnterAnimExecuted(activity);
                                break;
                            default:
                                FloatingTaskInfo floatingTaskInfo = ((FloatingSwitcher) taskDismissal2.owner).find(activity.getTaskId(), activity.delegate.key);
                                if (floatingTaskInfo != null) {
                                    floatingTaskInfo.openEnterAnimExecuted = true;
                                    break;
                                }
                                break;
                        }
                    }
                    // The container is animated when present, otherwise the content view.
                    View view = panel.floatingContainer;
                    if (view == null) {
                        view = panel.contentView;
                    }
                    int height = view.getHeight();
                    // startY places the view just below the root. For example, a root of 2000 px
                    // and a view of 800 px give (2000 - 800) / 2 + 800 = 1400, moving a centred
                    // view's top to the root's bottom edge.
                    int startY = ((panel.floatingRoot.getHeight() - view.getHeight()) / 2) + height;
                    ViewProperty viewProperty = ViewProperty.TRANSLATION_Y;
                    Object[] values = new Object[2];
                    values[0] = viewProperty;
                    values[1] = Integer.valueOf(startY);
                    // The view is snapped to startY with setTo and then eased back to translation
                    // 0 using ease config 1.
                    Folme.useAt(view).state().setTo(values).to(viewProperty, Integer.valueOf(0), TranslationAnimHelper.createEaseConfig(1));
                    // The dim background is shown as the slide begins.
                    WindowUtils.showBackground(panel.backgroundView);
                    break;
                }
                break;
        }
    }
}
