/*
 * Forwards each setter straight to the wrapped AccessibilityNodeInfo, so a delegate fills a node
 * through one object; no value is checked or changed on the way.
 */
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/** Wraps an AccessibilityNodeInfo for the library's delegates. */
public final class NodeInfoWrapper {
    public final AccessibilityNodeInfo info;

    public NodeInfoWrapper(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public void setContentDescription(CharSequence description) {
        info.setContentDescription(description);
    }

    public void setStateDescription(CharSequence description) {
        info.setStateDescription(description);
    }

    public void setClickable(boolean clickable) {
        info.setClickable(clickable);
    }

    /**
     * The node gets the framework action held in the NodeAction, not the NodeAction itself.
     */
    public void addAction(NodeAction action) {
        info.addAction(action.action);
    }
}
