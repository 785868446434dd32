package multitask;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import miuix.appcompat.app.TitleBarActivity;

/**
 * The in-process manager of floating activities: a record per activity key and the activities
 * of each task, oldest first. Activities waiting to be finished wait in pending.
 */
public final class MultiTaskManager {
    public static MultiTaskManager instance;
    public static final HashMap<String, ActivityRecord> records = new HashMap<>();

    public final SparseArray<ArrayList<TitleBarActivity>> activitiesByTask = new SparseArray<>();
    public final ArrayList<TitleBarActivity> pending = new ArrayList<>();
    public boolean allowDismiss;
    public WeakReference snapshotRef;

    /** The activity opened before activity in its task, or null. */
    public TitleBarActivity getPreviousActivity(TitleBarActivity activity) {
        ArrayList<TitleBarActivity> list = activitiesByTask.get(activity.getTaskId());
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

    public static void markEnterAnimExecuted(TitleBarActivity activity) {
        ActivityRecord record = records.get(activity.delegate.key);
        if (record != null) {
            record.enterAnimExecuted = true;
        }
    }
}
