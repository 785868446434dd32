package callback;

/**
 * The dismiss callback of a library dialog (kind 13: ActionSheetDialog, 12: ResponsiveDialog as
 * sync.ResponsiveDialogCallback): delivers the dialog's dismiss payload, a Runnable, when the dismiss finishes.
 */
public class DialogCallback {
    public DialogCallback(int kind, Object owner) {
    }

    public void deliver(Object payload) {
        if (payload instanceof Runnable) {
            ((Runnable) payload).run();
        }
    }
}
