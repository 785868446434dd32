package overlay;

import android.content.DialogInterface;

/** A popup or dialog that can be cancelled and dismissed. */
public interface DismissablePopup extends DialogInterface {
}
