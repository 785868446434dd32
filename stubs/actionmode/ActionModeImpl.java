// Stand-in for the miuix edit action mode, which the activity base (TitleBarActivity stand-in) starts instead of the platform one.
// It shows an ActionBarContextView (contextViewRef) over the title bar and the menu items as buttons in a
// bar at the bottom; the context view's buttons and the menu buttons both reach the callback's
// onActionItemClicked. finish() ends the mode once and removes both bars.
package actionmode;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.internal.view.menu.MenuBuilder;

import java.lang.ref.WeakReference;

import miuix.appcompat.internal.app.widget.ActionBarContextView;
import miuix.view.EditActionMode;

public class ActionModeImpl extends ActionMode implements EditActionMode, ActionBarContextView.ButtonHost {
    public final WeakReference<ActionBarContextView> contextViewRef;
    /** Keeps the bar alive while the mode is built, before it is shown in the window. */
    private final ActionBarContextView contextView;
    private final LinearLayout menuBar;
    private final Context context;
    private final ActionMode.Callback callback;
    private final MenuBuilder menu;
    private boolean finished;
    private View customView;
    private CharSequence subtitle;

    public ActionModeImpl(Context context, ActionMode.Callback callback) {
        this.context = context;
        this.callback = callback;
        ActionBarContextView contextView = new ActionBarContextView(context);
        contextView.host = this;
        this.contextView = contextView;
        this.contextViewRef = new WeakReference<>(contextView);
        this.menuBar = new LinearLayout(context);
        menuBar.setOrientation(LinearLayout.HORIZONTAL);
        menuBar.setBackgroundColor(0xFFF2F2F2);
        this.menu = new MenuBuilder(context) {
            @Override
            public void onItemsChanged(boolean structureChanged) {
                super.onItemsChanged(structureChanged);
                updateMenuBar();
            }
        };
    }

    /** Puts the context view into the top slot and the menu bar into the bottom slot. */
    public void show(ViewGroup topSlot, ViewGroup bottomSlot) {
        ActionBarContextView contextView = contextViewRef.get();
        if (contextView != null && topSlot != null) {
            topSlot.addView(contextView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (bottomSlot != null) {
            bottomSlot.addView(menuBar, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        updateMenuBar();
    }

    void updateMenuBar() {
        if (menu == null) {
            // The menu reports changes while it is still being built.
            return;
        }
        menuBar.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            Button button = new Button(context);
            button.setId(item.getItemId());
            button.setText(item.getTitle());
            button.setAllCaps(false);
            button.setEnabled(item.isEnabled());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onButtonClicked(item);
                }
            });
            menuBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onButtonClicked(MenuItem item) {
        if (!finished) {
            callback.onActionItemClicked(this, item);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        ActionBarContextView contextView = contextViewRef.get();
        if (contextView != null) {
            contextView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public CharSequence getTitle() {
        ActionBarContextView contextView = contextViewRef.get();
        return contextView == null ? null : contextView.getTitle();
    }

    /**
     * The subtitle is only stored for getSubtitle and never drawn, unlike a platform ActionMode,
     * which shows the subtitle in the mode's bar unless a custom view is set.
     */
    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public CharSequence getSubtitle() {
        return subtitle;
    }

    /**
     * The view is only stored for getCustomView and never placed in the bar, unlike a platform
     * ActionMode, which shows a custom view in place of the title.
     */
    @Override
    public void setCustomView(View view) {
        this.customView = view;
    }

    @Override
    public View getCustomView() {
        return customView;
    }

    @Override
    public void invalidate() {
        callback.onPrepareActionMode(this, menu);
        updateMenuBar();
    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        callback.onDestroyActionMode(this);
        ActionBarContextView contextView = contextViewRef.get();
        if (contextView != null && contextView.getParent() != null) {
            ((ViewGroup) contextView.getParent()).removeView(contextView);
        }
        if (menuBar.getParent() != null) {
            ((ViewGroup) menuBar.getParent()).removeView(menuBar);
        }
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new MenuInflater(context);
    }
}
