package app.dialog;

import android.app.Dialog;
import android.content.Context;

/** A dialog whose next show or dismiss callback can be skipped once. */
public class ManagedDialog extends Dialog {
    public boolean skipShowCallback;
    public boolean skipDismissCallback;

    public ManagedDialog(Context context) {
        super(context);
    }
}
