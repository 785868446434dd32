package multitask;

import java.util.ArrayList;

import miuix.appcompat.app.TitleBarActivity;

/** Where an activity stands in its floating task. */
public final class ActivityPosition {
    public static boolean disabled;

    /** Position of activity among the floating activities of its task, or -1. */
    public static int indexOf(TitleBarActivity activity) {
        MultiTaskManager manager = MultiTaskManager.instance;
        if (manager == null) {
            return -1;
        }
        ArrayList<TitleBarActivity> list = manager.activitiesByTask.get(activity.getTaskId());
        return list == null ? -1 : list.indexOf(activity);
    }
}
