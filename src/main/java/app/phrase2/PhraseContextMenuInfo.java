/*
 * Empty ContextMenu.ContextMenuInfo implementation that carries no data.
 */
package app.phrase2;

import android.view.ContextMenu;

public final class PhraseContextMenuInfo implements ContextMenu.ContextMenuInfo {
}
