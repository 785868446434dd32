/*
 * Handles the positive button of the delete confirmation dialogs. The action code decides whether
 * target is a PhraseEditActivity, whose selected phrases are all sent, or an ItemMenuListener,
 * whose single list item is sent. In both cases the phrases go to a PhraseSyncTask with task type
 * 1, which hands each one to PhraseUtils.syncEntry.
 */
package app.phrase2;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import app.phrase.Phrase;

import com.miui.phrase.PhraseEditActivity;

import java.util.Iterator;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * 0 means the multi-selection case; any other value means the single-item menu case, and
     * ItemMenuListener passes 1.
     */
    public final int action;
    public final View.OnClickListener target;

    public DeleteConfirmListener(View.OnClickListener target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int index = 0;
        Phrase phraseEntry;
        switch (action) {
            case 0:
                PhraseEditActivity phraseEditActivity = (PhraseEditActivity) this.target;
                // Copies the selection into an array of the same size, because the task takes its
                // phrases as an array.
                Phrase[] phraseEntryArr = new Phrase[phraseEditActivity.selectedPhrases.size()];
                Iterator it = phraseEditActivity.selectedPhrases.iterator();
                while (it.hasNext()) {
                    phraseEntryArr[index++] = (Phrase) it.next();
                }
                new PhraseSyncTask(phraseEditActivity, 1).execute(phraseEntryArr);
                return;
            default:
                try {
                    ItemMenuListener itemMenuListener = (ItemMenuListener) this.target;
                    // The position was captured when the row was bound, so it is checked again
                    // against the current list; negative positions, the footer position and
                    // anything past it are rejected.
                    if (itemMenuListener.item.position < 0 || itemMenuListener.item.position >= itemMenuListener.item.adapter.activity.mAdapter.getFooterPosition()) {
                        Log.e("PhraseEditActivity", "Position out of bounds: " + itemMenuListener.item.position);
                        return;
                    }
                    phraseEntry = (Phrase) itemMenuListener.item.adapter.activity.mAdapter.phrases.get(itemMenuListener.item.position);
                    new PhraseSyncTask(itemMenuListener.item.adapter.activity, 1).execute(new Phrase[]{phraseEntry});
                } catch (IndexOutOfBoundsException e) {
                    Log.e("PhraseEditActivity", "Index out of bounds: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("PhraseEditActivity", "Unexpected error: " + e.getMessage());
                }
                return;
        }
    }
}
