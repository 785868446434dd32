// Stand-in for a miuix accessibility delegate, reached only from popup-menu code the app
// never runs: made from a kind and an owner, it behaves as the plain node-info delegate.
package miuix.appcompat.internal.app.widget;

public class MenuItemAccessibilityDelegate extends viewcompat.NodeInfoDelegate {
    public MenuItemAccessibilityDelegate(int kind, Object owner) {
    }
}
