package menu;

import android.graphics.drawable.Drawable;

/** A popup menu entry: its title and icon. */
public class MenuItemData {
    public CharSequence title;
    public Drawable icon;

    public Drawable getIcon() {
        return icon;
    }
}
