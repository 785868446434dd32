/*
 * Fills in accessibility node info for popup menu rows, in one of two ways chosen by the kind
 * given at construction. Kind 0 treats the target as a checkable text view and copies its checked
 * state and text into the node. Any other kind treats the target as a menu item state and reports
 * its title plus a collapsed or expanded state description.
 */
package app.popup;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.miui.phrase.R;

import miuix.androidbasewidget.widget.CheckedTextView;

public final class CheckedTextAccessibilityDelegate extends viewcompat.NodeInfoDelegate {
    /**
     * Either a CheckedTextView (kind 0) or a MenuItemState (other kinds). Each branch casts it to
     * the type it expects, so a mismatched pair throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public CheckedTextAccessibilityDelegate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, accessibility.NodeInfoWrapper nodeInfo) {
        switch (kind) {
            case 0: {
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                AccessibilityNodeInfo unwrap = nodeInfo.info;
                unwrap.setCheckable(true);
                CheckedTextView checkedView = (CheckedTextView) target;
                unwrap.setChecked(checkedView.isChecked());
                String text = checkedView.getText().toString();
                if (!android.text.TextUtils.isEmpty(text)) {
                    nodeInfo.setContentDescription(text);
                }
                // The click action is added only while the view is unchecked, so a row that is
                // already selected is not announced as clickable.
                if (!checkedView.isChecked()) {
                    nodeInfo.addAction(accessibility.NodeAction.CLICK);
                }
                break;
            }
            default: {
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                nodeInfo.setClickable(true);
                MenuItemState menuItemState = (MenuItemState) this.target;
                if (menuItemState != null) {
                    menu.MenuItemData item = menuItemState.item;
                    // A null item gives a null title, which TextUtils.isEmpty treats as empty, so
                    // no content description is set.
                    String title = item != null ? item.title.toString() : null;
                    if (!TextUtils.isEmpty(title)) {
                        nodeInfo.setContentDescription(title);
                    }
                    // An item that is expandable but not expanded gets the collapse string. An
                    // expanded item gets the expand string whether or not it is flagged
                    // expandable. With neither flag set, no state description is set.
                    if (menuItemState.expandable && !menuItemState.expanded) {
                        nodeInfo.setStateDescription(view.getContext().getResources().getString(R.string.miuix_appcompat_accessibility_collapse_state));
                    } else if (menuItemState.expanded) {
                        nodeInfo.setStateDescription(view.getContext().getResources().getString(R.string.miuix_appcompat_accessibility_expand_state));
                    }
                }
                break;
            }
        }
    }
}
