package sync;

import callback.DialogCallback;

/** The dismiss callback of ResponsiveDialog; the same callback as DialogCallback. */
public final class SyncHandler extends DialogCallback {
    public SyncHandler(int kind, Object owner) {
        super(kind, owner);
    }
}
