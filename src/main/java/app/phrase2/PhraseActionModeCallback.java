/*
 * Marker type: an ActionMode.Callback that declares no methods of its own.
 */
package app.phrase2;

import android.view.ActionMode;

public interface PhraseActionModeCallback extends ActionMode.Callback {
}
