package callback;

/**
 * The dismiss callback of a library dialog (kind 13: ActionSheetDialog, 12: ResponsiveDialog as
 * sync.SyncHandler): delivers the dialog's dismiss payload, a Runnable, when the dismiss finishes.
 */
public class DialogCallback {
    public final int kind;
    public final Object owner;

    public DialogCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void deliver(Object payload) {
        if (payload instanceof Runnable) {
            ((Runnable) payload).run();
        }
    }
}
