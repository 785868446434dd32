/*
 * Backs the RecyclerView of the phrase editing list, showing one row per phrase plus a footer row
 * at the end. In selection mode each row shows a checkbox, and checked positions are kept in
 * checkedItems. setItemChecked mirrors each change into the activity's selectedPhrases, then
 * refreshes the action mode title and delete item and the select-all item. Click and long-click
 * listeners created during binding carry the bound position, which later handlers use to index
 * phrases.
 */
package app.phrase2;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.phrase.Phrase;

import com.miui.phrase.PhraseEditActivity;
import com.miui.phrase.R;

import java.util.ArrayList;

public final class PhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final PhraseEditActivity activity;
    /**
     * Holds only checked positions, because unchecked ones are deleted, so its size equals the
     * selected count.
     */
    public final SparseBooleanArray checkedItems = new SparseBooleanArray();
    public final Context context;
    /**
     * The current selection action mode; updateActionMenu logs and returns when it is null.
     */
    public ActionMode actionMode;
    /**
     * Set from outside the adapter; setItemChecked casts it to PhraseEditActivity.
     */
    public PhraseActionModeCallback host;
    public final ArrayList phrases;
    /**
     * Decides on each bind whether rows show or hide their checkboxes.
     */
    public boolean selectionMode = false;

    public PhraseAdapter(PhraseEditActivity activity, Context context) {
        this.phrases = new ArrayList<>();
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // The extra item is the footer: with 3 phrases the count is 4 and the footer sits at
        // position 3.
        return this.phrases.size() + 1;
    }

    /**
     * Also equals the number of phrases, so callers use it as the exclusive upper bound for valid
     * phrase positions.
     */
    public final int getFooterPosition() {
        return getItemCount() - 1;
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so an item's id changes when phrases before it are added or
        // removed.
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        // 1000 marks the footer; every other position uses the default type.
        return position == getFooterPosition() ? 1000 : super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhraseViewHolder viewHolder;
        if (viewType == 1000) {
            viewHolder = new PhraseViewHolder(LayoutInflater.from(this.context).inflate(R.layout.phrase_list_footer, parent, false));
        } else {
            viewHolder = new PhraseViewHolder(LayoutInflater.from(this.context).inflate(R.layout.phrase_list_item, parent, false));
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PhraseViewHolder phraseViewHolder = (PhraseViewHolder) viewHolder;
        // The long-click listener is attached before the footer check, so the footer gets one too
        // but is then made non long-clickable.
        phraseViewHolder.itemView.setLongClickable(true);
        phraseViewHolder.itemView.setOnLongClickListener(new PhraseLongClickListener(this, position));
        if (getItemViewType(position) == 1000) {
            phraseViewHolder.itemView.setLongClickable(false);
            return;
        }
        // Phrase rows are not recycled, so each holder stays tied to the position and listeners it
        // was bound with.
        phraseViewHolder.setIsRecyclable(false);
        String words = ((Phrase) this.phrases.get(position)).getWords();
        phraseViewHolder.textView.setText(words);
        if (selectionMode) {
            phraseViewHolder.checkBox.setVisibility(View.VISIBLE);
            phraseViewHolder.checkBox.setChecked(this.checkedItems.get(position));
        } else {
            // INVISIBLE, unlike GONE, keeps the checkbox's space in the layout.
            phraseViewHolder.checkBox.setVisibility(View.INVISIBLE);
        }
        phraseViewHolder.itemView.setOnClickListener(new PhraseItemClickListener(this, phraseViewHolder, position));
    }

    public final boolean isAllSelected() {
        // With 3 phrases, all are selected once 3 positions are checked.
        return checkedItems.size() == getFooterPosition();
    }

    public final void setItemChecked(int position, boolean checked, boolean refresh) {
        if (checked) {
            this.checkedItems.put(position, true);
        } else {
            // Deleting the entry rather than storing false keeps size() equal to the selected
            // count.
            this.checkedItems.delete(position);
        }
        ActionMode actionMode = this.actionMode;
        // The host is the activity that owns this adapter
        PhraseEditActivity phraseEditActivity = (PhraseEditActivity) host;
        // The phrase is looked up through the activity's own adapter, so position must be a valid
        // phrase index there.
        Phrase phraseEntry = (Phrase) phraseEditActivity.mAdapter.phrases.get(position);
        if (checked) {
            phraseEditActivity.selectedPhrases.add(phraseEntry);
        } else {
            phraseEditActivity.selectedPhrases.remove(phraseEntry);
        }
        phraseEditActivity.mAdapter.updateActionMenu(phraseEditActivity, actionMode);
        if (!PhraseEditActivity.isMiui7) {
            // The select-all item is updated only when isMiui7 is false, and it is passed whether
            // every phrase is now checked.
            phraseEditActivity.updateSelectAllItem((miuix.view.EditActionMode) actionMode, phraseEditActivity.mAdapter.isAllSelected());
        }
        if (refresh) {
            // PhraseItemClickListener passes false, because the checkbox it toggled already shows
            // the new state.
            notifyDataSetChanged();
        }
    }

    public final void updateActionMenu(Context context, ActionMode actionMode) {
        String msg;
        if (actionMode == null) {
            Log.e("RecyclerViewExt", "updateActionMenu actionMode is null");
            return;
        }
        int selectCount = this.checkedItems.size();
        // With no selection, the title shows the empty text and delete is disabled; otherwise the
        // title is the plural string for the count, so 2 yields the text for 2 items, and delete
        // is enabled.
        if (selectCount == 0) {
            Resources resources = context.getResources();
            msg = resources.getString(R.string.miuix_appcompat_action_mode_title_empty);
            actionMode.getMenu().findItem(R.id.edit_mode_delete).setEnabled(false);
        } else {
            Resources resources2 = context.getResources();
            msg = resources2.getQuantityString(R.plurals.miuix_appcompat_items_selected, selectCount, new Object[]{Integer.valueOf(selectCount)});
            actionMode.getMenu().findItem(R.id.edit_mode_delete).setEnabled(true);
        }
        actionMode.setTitle(msg);
    }
}
