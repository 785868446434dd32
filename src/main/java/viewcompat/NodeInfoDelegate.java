/*
 * Turns the platform's node-info callback into an overload that takes a NodeInfoWrapper, so
 * subclasses override that form; the default overload passes the wrapped info back to the platform
 * implementation.
 */
package viewcompat;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import accessibility.NodeInfoWrapper;

/** An accessibility delegate that fills the node through a NodeInfoWrapper. */
public class NodeInfoDelegate extends View.AccessibilityDelegate {
    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        onInitializeAccessibilityNodeInfo(host, new NodeInfoWrapper(info));
    }

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper nodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, nodeInfo.info);
    }
}
