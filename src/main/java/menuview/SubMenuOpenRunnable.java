package menuview;

import app.popup.CompatHelper;

/**
 * Opens a sub-menu after the hover delay: the menu shown after the hovered one is replaced by
 * the entry's sub-menu.
 */
public final class SubMenuOpenRunnable implements Runnable {
    public final ShownMenuInfo next;
    public final MenuEntry entry;

    public SubMenuOpenRunnable(CompatHelper owner, ShownMenuInfo next, MenuEntry entry, CascadingMenu menu) {
        this.next = next;
        this.entry = entry;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu = entry.subMenu;
        }
    }
}
