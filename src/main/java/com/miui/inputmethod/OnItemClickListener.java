package com.miui.inputmethod;

import android.view.View;

/**
 * Reports a click on the item at the given position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    /** Reports a long press on the item; true when it was handled. */
    default boolean onItemLongClick(View view, int position) {
        return false;
    }
}
