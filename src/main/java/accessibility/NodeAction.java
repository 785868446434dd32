/*
 * Holds one framework AccessibilityAction so a delegate can hand it to NodeInfoWrapper.addAction;
 * CLICK wraps the platform click action.
 */
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/** An accessibility action a node offers. */
public final class NodeAction {
    public static final NodeAction CLICK = new NodeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);

    public final AccessibilityNodeInfo.AccessibilityAction action;

    public NodeAction(AccessibilityNodeInfo.AccessibilityAction action) {
        this.action = action;
    }
}
