// Stand-in for a miuix accessibility delegate (R8 name f0_2), reached only from popup-menu code the app
// never runs: made from a kind and an owner, it behaves as the plain node-info delegate.
package miuix.appcompat.internal.app.widget;

public class f0_2 extends viewcompat.NodeInfoDelegate {
    public f0_2(int kind, Object owner) {
    }
}
