package app.popup;

/** The divider row that separates a sub-menu in the popup menu. */
public class PopupSubMenuItem extends PopupMenuItem {
}
