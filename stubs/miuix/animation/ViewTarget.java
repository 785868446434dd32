// Stand-in for the miuix animation library's view target; only its static runPending(ViewTarget) is called (dead code).
package miuix.animation;

public class ViewTarget {
    public Runnable pending;

    /** Runs the task the target holds, once. */
    public static void runPending(ViewTarget target) {
        Runnable task = target.pending;
        target.pending = null;
        if (task != null) {
            task.run();
        }
    }
}
