/*
 * Adapts a list of popup menu entries to list rows of two kinds. Ordinary items are bound to a
 * title, icon and arrow and given accessibility delegates. Submenu entries are shown as a divider
 * row that cannot be selected. A recycled view is reused only when the class of its stored tag
 * matches the row kind.
 */
package app.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.floating.FloatingWindowHelper;
import com.miui.phrase.R;

import java.util.List;

import miuix.appcompat.internal.app.widget.MenuItemAccessibilityDelegate;

import ui.view.PressEffectHelper;

import util.TypeMapper;

import accessibility.AccessibilityUtils;

public abstract class HyperPopupMenuAdapter extends BaseAdapter {
    /**
     * Holds PopupMenuItem objects. Rows of view type 0 are also cast to MenuItemState when they
     * are bound.
     */
    public List items;
    public LayoutInflater inflater;
    public boolean showIcons;

    public PopupMenuItem getItemAt(int position) {
        return (PopupMenuItem) items.get(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public menu.MenuItemData getItem(int position) {
        return ((PopupMenuItem) items.get(position)).item;
    }

    @Override
    public long getItemId(int position) {
        return ((PopupMenuItem) items.get(position)).id;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // PopupSubMenuItem entries become type 1, and everything else is type 0.
        return ((PopupMenuItem) items.get(position) instanceof PopupSubMenuItem) ? 1 : 0;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Only type 0 rows are enabled, so divider rows cannot be selected.
        return getItemViewType(position) == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            MenuItemViewHolder viewHolder;
            // A recycled view is kept only if its tag is a MenuItemViewHolder. A divider view
            // carries a CompatHelper tag, so it is inflated again as an item.
            if (convertView == null || convertView.getTag().getClass() != MenuItemViewHolder.class) {
                viewHolder = new MenuItemViewHolder();
                convertView = inflater.inflate(R.layout.miuix_appcompat_hyper_popup_menu_item, parent, false);
                viewHolder.title = convertView.findViewById(android.R.id.text1);
                viewHolder.icon = convertView.findViewById(android.R.id.icon);
                viewHolder.arrow = convertView.findViewById(R.id.arrow);
                convertView.setTag(viewHolder);
                PressEffectHelper.applyPressEffect(convertView);
            } else {
                viewHolder = (MenuItemViewHolder) convertView.getTag();
            }

            MenuItemState menuItemState = (MenuItemState) items.get(position);
            viewHolder.title.setText(menuItemState.item.title);
            // State 3 shows the title as checked.
            viewHolder.title.setChecked((menuItemState.state == 3));

            if (showIcons && menuItemState.item.getIcon() != null) {
                viewHolder.icon.setImageDrawable(menuItemState.item.getIcon());
                viewHolder.icon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.icon.setVisibility(View.GONE);
            }
            // The arrow is shown when the item is expandable or already expanded.
            boolean hasSubMenu = menuItemState.expandable | menuItemState.expanded;
            viewHolder.arrow.setVisibility(hasSubMenu ? View.VISIBLE : View.GONE);
            FloatingWindowHelper.setPopupItemBackground(convertView, position, this.items.size());
            // When TypeMapper.matches(1, state) holds, the row reports the item's title and expand
            // state. Otherwise the row reports the title view's checked state, and the title gets
            // its own menu-item delegate.
            if (TypeMapper.matches(1, menuItemState.state)) {
                AccessibilityUtils.setAccessibilityDelegate(convertView, new CheckedTextAccessibilityDelegate(menuItemState, 1));
            } else {
                AccessibilityUtils.setAccessibilityDelegate(convertView, new CheckedTextAccessibilityDelegate(viewHolder.title, 0));
                AccessibilityUtils.setAccessibilityDelegate(viewHolder.title, new MenuItemAccessibilityDelegate(2, this));
            }
        } else if (itemViewType == 1) {
            if (convertView == null || convertView.getTag().getClass() != CompatHelper.class) {
                convertView = inflater.inflate(R.layout.miuix_appcompat_popup_menu_divider, parent, false);
                // The CompatHelper tag is what the recycling check in this branch looks for.
                convertView.setTag(new CompatHelper(0, this));
            }
        } else {
            return null;
        }

        return convertView;
    }

}
