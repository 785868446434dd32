package sync;

import callback.DialogCallback;

/** The dismiss callback of ResponsiveDialog; the same callback as DialogCallback. */
public final class ResponsiveDialogCallback extends DialogCallback {
    public ResponsiveDialogCallback(int kind, Object owner) {
        super(kind, owner);
    }
}
