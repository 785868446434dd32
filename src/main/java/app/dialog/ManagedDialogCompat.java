package app.dialog;

import android.content.Context;

/** The older form of ManagedDialog: the next show or dismiss callback can be skipped once. */
public class ManagedDialogCompat extends ManagedDialog {
    public ManagedDialogCompat(Context context) {
        super(context);
    }
}
