/*
 * Handles a dismissal request for a floating task through dismissTasks(reason). Each instance
 * stores a kind code, an owner, a key and a task ID, all set by one of three constructors. Reasons
 * 1 and 2 go ahead only when the owner's flag allows dismissal. Reasons 3 and 4 take a narrower
 * path when the task ID groups more than one activity.
 */
package app.task;

import android.util.SparseArray;

import app.floating.FloatingWindowHelper;
import java.util.ArrayList;
import java.util.HashMap;

import multitask.FloatingCallback;
import multitask.ActivityRecord;
import multitask.MultiTaskManager;
import app.lazy.LazyValue;
import app.popup.CompatHelper;
import app.floating2.FloatingSwitcher;
import util.JobPools;

import miuix.appcompat.app.TitleBarActivity;

/**
 * Kind 3 means the owner is a MultiTaskManager. Every other kind goes through the
 * FloatingSwitcher branch of dismissTasks.
 */
public final class TaskDismissal implements FloatingCallback {
    /**
     * Set to 1, 3 or 4 by the constructors. Only 3 is told apart in the switches below.
     */
    public final int kind;
    public final Object owner;
    public final Object key;
    /**
     * Stays 0 for the kind 1 constructor, which has no activity to read it from.
     */
    public int taskId;

    public TaskDismissal(LazyValue lazy) {
        this.kind = 1;
        // Hands this instance to the CompatHelper given to the new pool.
        this.owner = JobPools.newPool(150, new CompatHelper(15, this));
        this.key = lazy;
    }

    public TaskDismissal(FloatingSwitcher switcher, TitleBarActivity task) {
        this.kind = 4;
        this.owner = switcher;
        // Key and task ID are read once, at construction, so later changes on the activity are not
        // seen here.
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
     * Both branches cast the key to String, so kind does not change the result. The same holds for
     * getTaskId.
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
    public final void dismissTasks(int reason) {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 3:
                MultiTaskManager floatingTaskManager = (MultiTaskManager) owner;
                // Any reason other than 1 or 2 always proceeds. For example, reason 2 with
                // allowDismiss false returns at once.
                if (floatingTaskManager.allowDismiss || !(reason == 1 || reason == 2)) {
                    SparseArray sparseArray = floatingTaskManager.activitiesByTask;
                    ArrayList tasks = (ArrayList) sparseArray.get(getTaskId());
                    // True only when the activity list for this task ID holds at least two
                    // entries. A missing list counts as no siblings.
                    boolean hasSiblings = tasks != null && tasks.size() > 1;
                    // For reasons 3 and 4 with siblings, only the last activity in the record's
                    // task list is exited. A missing record or an empty list does nothing.
                    if ((reason == 4 || reason == 3) && hasSiblings) {
                        String key = getKey();
                        ActivityRecord floatingEntry = (ActivityRecord) MultiTaskManager.records.get(key);
                        if (floatingEntry != null) {
                            ArrayList entryTasks = (ArrayList) sparseArray.get(floatingEntry.taskId);
                            if (entryTasks != null && entryTasks.size() > 0) {
                                ((TitleBarActivity) entryTasks.get(entryTasks.size() - 1)).exit();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    String key = getKey();
                    HashMap hashMap = MultiTaskManager.records;
                    ActivityRecord floatingEntry = (ActivityRecord) hashMap.get(key);
                    if (floatingEntry != null) {
                        ArrayList entryTasks = (ArrayList) sparseArray.get(floatingEntry.taskId);
                        if (entryTasks == null) {
                            return;
                        }
                        // Every other task in the entry's stack is released and dropped.
                        for (int index = entryTasks.size() - 1; index >= 0; index--) {
                            TitleBarActivity task = (TitleBarActivity) entryTasks.get(index);
                            // The activity carrying this instance's key stays in place. For each
                            // other activity, a missing floating helper only skips hideContent;
                            // the activity is still queued in pending and removed from records.
                            if (!task.delegate.key.equals(key)) {
                                FloatingWindowHelper handle = task.delegate.floatingHelper;
                                if (handle != null) {
                                    handle.hideContent();
                                }
                                floatingTaskManager.pending.add(task);
                                entryTasks.remove(task);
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
                // Same gate as kind 3, but checked against the switcher's dismissable flag.
                if (floatingSwitcher.dismissable || !(reason == 1 || reason == 2)) {
                    int taskId = getTaskId();
                    // With reason 3 or 4 and more than one task under this ID, nothing happens.
                    // Otherwise event 5 is dispatched with no payload.
                    if ((reason == 4 || reason == 3) && floatingSwitcher.countTasks(taskId) > 1) {
                        return;
                    }
                    floatingSwitcher.dispatch(5, null);
                    return;
                }
                return;
        }
    }
}
