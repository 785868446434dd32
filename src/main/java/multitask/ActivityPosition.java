package multitask;

import java.util.ArrayList;

import miuix.appcompat.app.t_2;

/** Where an activity stands in its floating task. */
public final class ActivityPosition {
    public static boolean disabled;

    /** Position of activity among the floating activities of its task, or -1. */
    public static int indexOf(t_2 activity) {
        MultiTaskManager manager = MultiTaskManager.instance;
        if (manager == null) {
            return -1;
        }
        ArrayList<t_2> list = manager.activitiesByTask.get(activity.getTaskId());
        return list == null ? -1 : list.indexOf(activity);
    }
}
