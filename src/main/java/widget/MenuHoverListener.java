package widget;

import android.view.MenuItem;

import menuview.MenuEntry;
import menuview.CascadingMenu;

/** Hover events of a cascading menu: cancel or post the opening of a sub-menu. */
public interface MenuHoverListener {
    void cancelPendingOpen(CascadingMenu menu, MenuItem item);

    void postSubMenuOpen(CascadingMenu menu, MenuEntry entry);
}
