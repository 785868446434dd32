/*
 * Runs one of three panel actions, chosen by mode, so that the action can be posted to a view's
 * queue. Mode 0 exits pending activities and mode 1 shows the windows stacked beneath the current
 * one. Any other mode exits the panel's activity. In modes 0 and 1 the state holder is cast to
 * TaskDismissal. Kind 3 then works directly on a MultiTaskManager, and every other kind forwards a
 * message to a FloatingSwitcher.
 */
package app.floating;

import java.util.ArrayList;
import java.util.Iterator;

import miuix.appcompat.app.TitleBarActivity;

import multitask.ActivityRecord;
import multitask.FloatingCallback;
import multitask.MultiTaskManager;
import app.floating2.FloatingSwitcher;
import app.task.TaskDismissal;

public final class PanelActionRunnable implements Runnable {
    public final int mode;
    public final FloatingWindowDelegate panel;

    public PanelActionRunnable(FloatingWindowDelegate panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        FloatingWindowDelegate panel = this.panel;
        switch (mode) {
            case 0: {
                // Without a state holder, modes 0 and 1 do nothing.
                FloatingCallback callback = panel.stateHolder;
                if (callback != null) {
                    TaskDismissal taskDismissal = (TaskDismissal) callback;
                    switch (taskDismissal.kind) {
                        case 3: {
                            MultiTaskManager manager = (MultiTaskManager) taskDismissal.owner;
                            // Every pending activity is exited and the list is then cleared, so a
                            // later run finds nothing left to exit.
                            Iterator iterator = ((ArrayList) manager.pending).iterator();
                            while (iterator.hasNext()) {
                                ((TitleBarActivity) iterator.next()).exit();
                            }
                            manager.pending.clear();
                            break;
                        }
                        // Other kinds send message 11, with no payload, to the switcher instead.
                        default:
                            ((FloatingSwitcher) taskDismissal.owner).sendMessage(11, null);
                            break;
                    }
                }
                break;
            }
            case 1: {
                FloatingCallback callback = panel.stateHolder;
                if (callback != null) {
                    TaskDismissal taskDismissal = (TaskDismissal) callback;
                    switch (taskDismissal.kind) {
                        case 3: {
                            MultiTaskManager manager = (MultiTaskManager) taskDismissal.owner;
                            String key = taskDismissal.getKey();
                            ActivityRecord record = (ActivityRecord) MultiTaskManager.records.get(key);
                            if (record != null) {
                                ArrayList activities = (ArrayList) manager.activitiesByTask.get(record.taskId);
                                // The scan keeps the last matching index. With no list or no
                                // match, position stays -1 and the loop below is skipped, so a
                                // null list is never read.
                                int position = -1;
                                if (activities != null) {
                                    for (int i = 0; i < activities.size(); i++) {
                                        if (((TitleBarActivity) activities.get(i)).delegate.key.equals(key)) {
                                            position = i;
                                        }
                                    }
                                }
                                // Notify every activity stacked below the current one
                                for (int i = position - 1; i >= 0; i--) {
                                    TitleBarActivity activity = (TitleBarActivity) activities.get(i);
                                    FloatingWindowHelper delegate = activity.delegate.floatingHelper;
                                    // Activities without a floating helper are passed over.
                                    if (delegate != null) {
                                        delegate.showContent();
                                    }
                                }
                                break;
                            }
                            // A missing record ends the action with nothing shown.
                            break;
                        }
                        // Other kinds send message 2 to the switcher instead.
                        default:
                            ((FloatingSwitcher) taskDismissal.owner).sendMessage(2, null);
                            break;
                    }
                }
                break;
            }
            // Any mode other than 0 or 1 exits the panel's activity directly.
            default:
                panel.activity.exit();
                break;
        }
    }
}
