package app.dialog;

import android.app.Dialog;
import android.content.Context;

/** The older form of ManagedDialog: the next show or dismiss callback can be skipped once. */
public class ManagedDialogCompat extends Dialog {
    public boolean skipShowCallback;
    public boolean skipDismissCallback;

    public ManagedDialogCompat(Context context) {
        super(context);
    }
}
