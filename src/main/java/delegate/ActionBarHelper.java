package delegate;

/**
 * The library dialogs' action-bar hooks: called when the dialog is created, is stopping and has
 * stopped (no dialog here carries an action bar, so they have nothing to do).
 */
public class ActionBarHelper {
    public void onDialogCreate() {
    }

    public void onDialogStopping() {
    }

    public void onDialogStopped() {
    }
}
