/*
 * Handles a tap on a phrase row. In selection mode the tap toggles the row's checkbox and records
 * the new state through the adapter. Otherwise it opens a dialog with edit and delete entries,
 * each wired to an ItemMenuListener that holds the dialog so it can dismiss it.
 */
package app.phrase2;

import android.view.LayoutInflater;
import android.view.View;

import com.miui.phrase.R;

import miuix.appcompat.app.AlertDialogBuilder;
import miuix.appcompat.app.BaseAlertDialog;

public final class PhraseItemClickListener implements View.OnClickListener {
    public final PhraseAdapter adapter;
    public final PhraseViewHolder holder;
    public final int position;

    public PhraseItemClickListener(PhraseAdapter adapter, PhraseViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.selectionMode) {
            // The checkbox is flipped first and its new state read back, so the adapter receives
            // exactly what the row shows; no full refresh is requested.
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
            adapter.setItemChecked(this.position, holder.checkBox.isChecked(), false);
            return;
        }
        View dialogLayout = LayoutInflater.from(adapter.context).inflate(R.layout.layout_phrase_edit_delete, null);
        AlertDialogBuilder builder = new AlertDialogBuilder(adapter.activity);
        builder.setView(dialogLayout);
        builder.d();
        BaseAlertDialog dialog = builder.create();
        dialog.show();
        // The listeners are attached after show(); action 0 is the edit entry and 1 is the delete
        // entry.
        dialogLayout.findViewById(R.id.tv_edit).setOnClickListener(new ItemMenuListener(this, dialog, 0));
        dialogLayout.findViewById(R.id.tv_delete).setOnClickListener(new ItemMenuListener(this, dialog, 1));
    }
}
