package multitask;

/**
 * The floating panel's state holder: asks the owner of the floating tasks to dismiss them.
 * app.task.TaskDismissal is the one implementation.
 */
public interface FloatingCallback {
    void dismissTasks(int reason);
}
