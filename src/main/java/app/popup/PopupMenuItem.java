package app.popup;

import menu.MenuItemData;

/** A row of the popup menu adapter: a menu entry and its id. */
public class PopupMenuItem {
    public MenuItemData item;
    public long id;
}
