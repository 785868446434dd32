// Stand-in for the miuix animation library's AnimState: a (named) set of property target values, as
// the floating-window code builds it (nothing here animates, so the values are not kept).
package miuix.animation.controller;

public class AnimState {
    public AnimState() {
    }

    public AnimState(Object tag) {
    }

    public AnimState add(Object property, double value) {
        return this;
    }
}
