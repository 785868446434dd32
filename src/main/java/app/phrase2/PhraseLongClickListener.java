package app.phrase2;

import android.view.View;

/**
 * A long press enters selection mode once, starts the action mode and checks the pressed row.
 */
public final class PhraseLongClickListener implements View.OnLongClickListener {
    public final PhraseAdapter selection;
    public final int position;

    public PhraseLongClickListener(PhraseAdapter phraseSelectionHolder, int i2) {
        this.selection = phraseSelectionHolder;
        this.position = i2;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!this.selection.selectionMode) {
            this.selection.selectionMode = true;
            this.selection.actionMode = view.startActionMode(this.selection.host);
            this.selection.setItemChecked(this.position, true, true);
        }
        // Returning true consumes the press, so no click fires after it.
        return true;
    }
}
