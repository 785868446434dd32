/*
 * Long-press handler for a phrase row. The first long press puts the adapter into selection mode,
 * starts an action mode with the adapter's host callback and checks the pressed position. Later
 * long presses change nothing, but every press is consumed by returning true.
 */
package app.phrase2;

import android.view.View;

public final class PhraseLongClickListener implements View.OnLongClickListener {
    public final PhraseAdapter adapter;
    public final int position;

    public PhraseLongClickListener(PhraseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!this.adapter.selectionMode) {
            this.adapter.selectionMode = true;
            this.adapter.actionMode = view.startActionMode(this.adapter.host);
            this.adapter.setItemChecked(this.position, true, true);
        }
        return true;
    }
}
