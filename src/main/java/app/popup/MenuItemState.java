package app.popup;

/** A menu row with its check state (3: checked) and whether it opens a sub-menu. */
public class MenuItemState extends PopupMenuItem {
    public int state;
    public boolean expandable;
    public boolean expanded;
}
