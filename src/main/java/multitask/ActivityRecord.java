package multitask;

/** What the in-process floating manager keeps per activity: its task and whether it animated in. */
public final class ActivityRecord {
    public int taskId;
    public boolean enterAnimExecuted;

    public ActivityRecord(int taskId) {
        this.taskId = taskId;
    }
}
