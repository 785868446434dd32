package multitask;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import miuix.appcompat.app.t_2;

/**
 * The in-process manager of floating activities: a record per activity key and the activities
 * of each task, oldest first. Activities waiting to be finished wait in pending.
 */
public final class MultiTaskManager {
    public static MultiTaskManager instance;
    public static final HashMap<String, ActivityRecord> records = new HashMap<>();

    public final SparseArray<ArrayList<t_2>> activitiesByTask = new SparseArray<>();
    public final ArrayList<t_2> pending = new ArrayList<>();
    public boolean allowDismiss;
    public WeakReference snapshotRef;

    /** The activity opened before activity in its task, or null. */
    public t_2 getPreviousActivity(t_2 activity) {
        ArrayList<t_2> list = activitiesByTask.get(activity.getTaskId());
        int index = list == null ? -1 : list.indexOf(activity);
        return index > 0 ? list.get(index - 1) : null;
    }

    /** The activity with this key is being dismissed: it no longer counts as floating. */
    public static void notifyDismiss(MultiTaskManager manager, String key) {
        records.remove(key);
    }

    /** The panel of the activity with this key was touched. */
    public static void notifyTouchDown(MultiTaskManager manager, String key) {
    }

    public static void markEnterAnimExecuted(t_2 activity) {
        ActivityRecord record = records.get(activity.p.K);
        if (record != null) {
            record.enterAnimExecuted = true;
        }
    }
}
