package app.popup;

import android.widget.ImageView;

import miuix.androidbasewidget.widget.CheckedTextView;

public final class MenuItemViewHolder {
    /**
     * The title view.
     */
    public CheckedTextView title;

    /**
     * The icon view.
     */
    public ImageView icon;
    public ImageView arrow;

}
