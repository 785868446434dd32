package app.task;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;

import multitask.FloatingCallback;
import multitask.ActivityRecord;
import multitask.MultiTaskManager;
import app.lazy.LazyValue;
import app.popup.CompatHelper;
import app.floating2.FloatingSwitcher;
import util.TaskRunner;

import miuix.appcompat.app.TitleBarActivity;

/**
 * Kind 3 means the owner is a MultiTaskManager. Every other kind goes through the
 * FloatingSwitcher branch of dismissTasks.
 */
public final class TaskDismissal implements FloatingCallback {
    public final int kind;
    public final Object owner;
    public final Object key;
    public int taskId;

    public TaskDismissal(LazyValue lazy) {
        this.kind = 1;
        // The owner is whatever scheduling a CompatHelper with 150 returns. taskId stays 0 for
        // this kind.
        this.owner = TaskRunner.schedule(150, new CompatHelper(15, this));
        this.key = lazy;
    }

    public TaskDismissal(FloatingSwitcher switcher, TitleBarActivity task) {
        this.kind = 4;
        this.owner = switcher;
        this.key = task.delegate.key;
        this.taskId = task.getTaskId();
    }

    public TaskDismissal(MultiTaskManager manager, TitleBarActivity task) {
        this.kind = 3;
        this.owner = manager;
        this.key = task.delegate.key;
        this.taskId = task.getTaskId();
    }

    /**
     * Both branches return the same cast, so the key must be a String for every kind.
     */
    public final String getKey() {
        switch (this.kind) {
            case 3:
                return (String) this.key;
            default:
                return (String) this.key;
        }
    }

    public final int getTaskId() {
        switch (this.kind) {
            case 3:
                return this.taskId;
            default:
                return this.taskId;
        }
    }

    @Override
    public final void dismissTasks(int i) {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 3:
                MultiTaskManager floatingTaskManager = (MultiTaskManager) owner;
                // Reasons 1 and 2 are ignored unless the manager allows dismissal. Any other
                // reason always proceeds.
                if (floatingTaskManager.allowDismiss || !(i == 1 || i == 2)) {
                    SparseArray sparseArray = floatingTaskManager.activitiesByTask;
                    ArrayList list = (ArrayList) sparseArray.get(getTaskId());
                    // A missing stack counts as having no siblings.
                    boolean hasSiblings = list != null && list.size() > 1;
                    // With reason 3 or 4 and more than one task in this stack, only the top task
                    // of the entry's stack receives w(), and nothing is removed.
                    if ((i == 4 || i == 3) && hasSiblings) {
                        String key = getKey();
                        ActivityRecord floatingEntry = (ActivityRecord) MultiTaskManager.records.get(key);
                        if (floatingEntry != null) {
                            ArrayList list2 = (ArrayList) sparseArray.get(floatingEntry.taskId);
                            if (list2 != null && list2.size() > 0) {
                                ((TitleBarActivity) list2.get(list2.size() - 1)).exit();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    String key2 = getKey();
                    HashMap hashMap = MultiTaskManager.records;
                    ActivityRecord floatingEntry2 = (ActivityRecord) hashMap.get(key2);
                    if (floatingEntry2 != null) {
                        ArrayList list3 = (ArrayList) sparseArray.get(floatingEntry2.taskId);
                        if (list3 == null) {
                            return;
                        }
                        // Every other task in the entry's stack is released and dropped.
                        for (int size = list3.size() - 1; size >= 0; size--) {
                            TitleBarActivity task = (TitleBarActivity) list3.get(size);
                            if (!task.delegate.key.equals(key2)) {
                                com.bumptech.glide.c_2 handle = task.delegate.floatingHelper;
                                if (handle != null) {
                                    handle.q();
                                }
                                floatingTaskManager.pending.add(task);
                                list3.remove(task);
                                hashMap.remove(task.delegate.key);
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                FloatingSwitcher floatingSwitcher = (FloatingSwitcher) owner;
                if (floatingSwitcher.dismissable || !(i == 1 || i == 2)) {
                    int taskId = getTaskId();
                    // With reason 3 or 4 and more than one task for this id, the switcher is left
                    // untouched.
                    if ((i == 4 || i == 3) && floatingSwitcher.countTasks(taskId) > 1) {
                        return;
                    }
                    floatingSwitcher.dispatch(5, null);
                    return;
                }
                return;
        }
    }
}
