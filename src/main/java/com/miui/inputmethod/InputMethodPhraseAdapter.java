/*
 * Binds a list of Phrase objects to swipeable rows. Each row shows the phrase words, with edit and
 * delete buttons revealed by sliding. ViewBinderHelper holds each row's swipe state under the
 * phrase words, and closeAll asks it to close every layout. Taps on the row body and on the edit
 * and delete buttons all go to one OnItemClickListener captured when the holder is created, which
 * tells them apart by the view passed.
 */
package com.miui.inputmethod;

import app.phrase.Phrase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.phrase.R;

import java.util.ArrayList;

import miuix.animation.Folme;

public class InputMethodPhraseAdapter extends RecyclerView.Adapter<InputMethodPhraseAdapter.ViewHolder> {
    /**
     * Holds the caller's list reference itself, so a caller that edits the list must also notify
     * the adapter before the rows change.
     */
    private ArrayList<Phrase> mPhraseList;
    private Context mContext;
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Read only in onCreateViewHolder; holders created before a later setOnItemClickListener call
     * keep the earlier listener.
     */
    private OnItemClickListener mItemClickListener = null;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textItem;
        LinearLayout itemLayout;
        SwipeRevealLayout swipeRevealLayout;
        ImageView editView;
        ImageView deleteView;
        OnItemClickListener mItemClickListener;

        public ViewHolder(@NonNull View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            textItem = (TextView) itemView.findViewById(R.id.phrase_text_item);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.phrase_item_layout);
            swipeRevealLayout = (SwipeRevealLayout) itemView.findViewById(R.id.root_swipe_layout);
            editView = (ImageView) itemView.findViewById(R.id.phrase_edit_button);
            deleteView = (ImageView) itemView.findViewById(R.id.phrase_delete_button);
            mItemClickListener = itemClickListener;

            Folme.useAt(editView).touch().handleTouchOf(editView);
            Folme.useAt(deleteView).touch().handleTouchOf(deleteView);

            itemLayout.setOnClickListener(this);
            editView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            // While a row slides or is open it uses the plain background, so no pressed state
            // shows. The selector returns once the row has slid back closed.
            swipeRevealLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
                @Override
                public void onClosed(SwipeRevealLayout view) {
                    itemLayout.setBackgroundResource(R.drawable.input_method_clipboard_item_selector);
                }

                @Override
                public void onOpened(SwipeRevealLayout view) {
                    itemLayout.setBackgroundResource(R.drawable.input_method_clipboard_item_shape_normal);
                }

                @Override
                public void onSlide(SwipeRevealLayout view, float slideOffset) {
                    itemLayout.setBackgroundResource(R.drawable.input_method_clipboard_item_shape_normal);
                }

                // Releasing a drag that does not leave the row open restores the selector right
                // away, without waiting for onClosed.
                @Override
                public void viewSlideRelease(SwipeRevealLayout view, boolean isOpen) {
                    if (!isOpen) {
                        itemLayout.setBackgroundResource(R.drawable.input_method_clipboard_item_selector);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener == null) return;
            // The position may be NO_POSITION (-1) while the row is being removed; the listener
            // receives it unchanged.
            mItemClickListener.onItemClick(view, getBindingAdapterPosition());
        }
    }

    @NonNull
    @Override
    public InputMethodPhraseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.mContext).inflate(R.layout.phrase_item_layout, parent, false);
        return new InputMethodPhraseAdapter.ViewHolder(v, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull InputMethodPhraseAdapter.ViewHolder holder, int position) {
        Phrase phrase = mPhraseList.get(position);
        String words = phrase.getWords();

        // The words string is the key this row is bound under in the helper, so rows whose phrases
        // have identical words get the same key.
        this.viewBinderHelper.bind(holder.swipeRevealLayout, words);
        holder.textItem.setText(words);
    }

    public InputMethodPhraseAdapter(Context context, ArrayList<Phrase> phraseList) {
        mContext = context;
        mPhraseList = phraseList;
        viewBinderHelper.setOpenOnlyOne(true);
    }

    public void closeAll() {
        viewBinderHelper.closeAllLayout();
    }

    @Override
    public int getItemCount() {
        // Dereferences the list directly, so the constructor and setPhraseList must be given a
        // non-null list.
        return mPhraseList.size();
    }

    /**
     * Returns the same list the rows are drawn from, not a copy.
     */
    public ArrayList<Phrase> getPhraseList() {
        return mPhraseList;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setPhraseList(ArrayList<Phrase> mPhraseList) {
        // Replaces the list reference and refreshes every row.
        this.mPhraseList = mPhraseList;
        notifyDataSetChanged();
    }

}
