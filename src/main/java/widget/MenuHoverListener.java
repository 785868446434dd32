package widget;

import android.view.MenuItem;

import menuview.MenuEntry;
import menuview.PhraseListCallback;

/** Hover events of a cascading menu: cancel or post the opening of a sub-menu. */
public interface MenuHoverListener {
    void cancelPendingOpen(PhraseListCallback menu, MenuItem item);

    void postSubMenuOpen(PhraseListCallback menu, MenuEntry entry);
}
