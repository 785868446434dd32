package delegate;

import android.app.Dialog;

/** Lets a dialog's action bar follow the dialog: shown while the dialog lives, hidden when it stops. */
public class ActionBarHelper {
    public final Dialog dialog;
    public boolean active;

    public ActionBarHelper(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onDialogCreate() {
        active = true;
    }

    public void onDialogStopping() {
    }

    public void onDialogStopped() {
        active = false;
    }
}
