/*
 * Handles the two entries of the per-item menu dialog opened by PhraseItemClickListener. Action 0
 * opens AddPhraseActivity in edit mode, preloaded with the tapped phrase. Any other action shows a
 * confirmation dialog whose positive button is a DeleteConfirmListener that points back at this
 * listener. Both paths dismiss the menu dialog afterwards.
 */
package app.phrase2;

import android.content.Intent;
import android.view.View;

import app.phrase.Phrase;

import com.miui.phrase.AddPhraseActivity;
import com.miui.phrase.PhraseEditActivity;
import com.miui.phrase.R;

import miuix.appcompat.app.AlertDialogBuilder;
import miuix.appcompat.app.BaseAlertDialog;

public final class ItemMenuListener implements View.OnClickListener {
    public final int action;
    public final BaseAlertDialog dialog;
    /**
     * Supplies the row position, and the adapter and activity the row belongs to.
     */
    public final PhraseItemClickListener item;

    public ItemMenuListener(PhraseItemClickListener item, BaseAlertDialog dialog, int action) {
        this.action = action;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Negative positions and positions at or past the footer have no phrase behind
                // them, so the click does nothing and the menu stays open.
                if (item.position < 0 || item.position >= item.adapter.activity.mAdapter.getFooterPosition()) {
                    return;
                }
                PhraseEditActivity phraseEditActivity = item.adapter.activity;
                Intent intent = new Intent(phraseEditActivity, AddPhraseActivity.class);
                intent.setAction("com.miui.intent.action.PHRASE_EDIT");
                Phrase phraseEntry = (Phrase) phraseEditActivity.mAdapter.phrases.get(item.position);
                // Every field of the phrase is passed as an extra, so the editor receives the
                // row's id, sync id, etag, words and status.
                intent.putExtra("_id", phraseEntry.getId());
                intent.putExtra("sync_id", phraseEntry.getSyncId());
                intent.putExtra("e_tag", phraseEntry.getEtag());
                intent.putExtra("words", phraseEntry.getWords());
                intent.putExtra("status", phraseEntry.getStatus());
                // Request code 1 identifies this edit when the result returns to the activity.
                phraseEditActivity.startActivityForResult(intent, 1);
                this.dialog.dismiss();
                return;
            default:
                AlertDialogBuilder builder = new AlertDialogBuilder(this.item.adapter.activity);
                builder.setTitle(R.string.delete_frequent_phrases);
                builder.g();
                // Action 1 makes DeleteConfirmListener treat this listener as its target and act
                // on this one item only.
                builder.setPositiveButton(new DeleteConfirmListener(this, 1));
                builder.setNegativeButton(R.string.super_clipboard_alert_dialog_cancel_button, null);
                builder.d();
                builder.create().show();
                this.dialog.dismiss();
                return;
        }
    }
}
