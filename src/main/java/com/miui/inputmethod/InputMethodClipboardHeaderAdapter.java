/*
 * Supplies a RecyclerView with at most one row, a tip header whose presence is switched by
 * setHeaderViewVisible. The row shows a formatted tip string and has a delete area. Taps on that
 * area go to the OnItemClickListener captured when the holder is created.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.phrase.R;

public class InputMethodClipboardHeaderAdapter extends RecyclerView.Adapter<InputMethodClipboardHeaderAdapter.HeaderViewHolder> {
    private final Context mContext;
    private boolean mIsHeaderViewVisible;
    /**
     * Read only in onCreateViewHolder, so it must be set before the row is first created; holders
     * that already exist keep the listener they were given.
     */
    private OnItemClickListener mItemClickListener = null;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tipTextView;
        FrameLayout mCLipTipView;
        LinearLayout delete_view;
        OnItemClickListener mItemClickListener;

        public HeaderViewHolder(@NonNull View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            delete_view = (LinearLayout) itemView.findViewById(R.id.delete_view);
            mCLipTipView = (FrameLayout) itemView.findViewById(R.id.clipboard_tip_view);
            tipTextView = (TextView) itemView.findViewById(R.id.text_view);
            mItemClickListener = itemClickListener;
            delete_view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener == null) return;
            // getBindingAdapterPosition returns NO_POSITION (-1) while the row is being removed,
            // and that value is passed on unchanged.
            mItemClickListener.onItemClick(view, getBindingAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull InputMethodClipboardHeaderAdapter.HeaderViewHolder headerViewHolder, int i) {
        // The three fixed integers fill the resource's format placeholders in order, using the
        // default locale.
        headerViewHolder.tipTextView.setText(String.format(mContext.getResources().getString(R.string.input_method_clipboard_tips),
                20, 72, 20000));
    }

    @NonNull
    @Override
    public InputMethodClipboardHeaderAdapter.HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(this.mContext).inflate(R.layout.clipboard_tip_layout, viewGroup, false);
        return new InputMethodClipboardHeaderAdapter.HeaderViewHolder(v, mItemClickListener);
    }

    public InputMethodClipboardHeaderAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // The count is only ever 1 or 0, so the bind position is always 0 and it is ignored.
        if (mIsHeaderViewVisible) {
            return 1;
        }
        return 0;
    }

    public boolean headerViewVisible() {
        return mIsHeaderViewVisible;
    }

    public void setHeaderViewVisible(boolean visible) {
        mIsHeaderViewVisible = visible;
        // notifyDataSetChanged refreshes everything, since the count switches between 0 and 1.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

}
