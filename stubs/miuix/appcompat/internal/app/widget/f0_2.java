// Stand-in for a miuix accessibility delegate (R8 name f0_2), reached only from popup-menu code the app
// never runs: keeps its kind and owner.
package miuix.appcompat.internal.app.widget;

public class f0_2 extends viewcompat.NodeInfoDelegate {
    public final int kind;
    public final Object owner;

    public f0_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
