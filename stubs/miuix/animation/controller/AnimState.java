// Stand-in for the miuix animation library's AnimState: a named set of property target values.
package miuix.animation.controller;

import java.util.LinkedHashMap;

public class AnimState {
    public final Object tag;
    public final LinkedHashMap<Object, Double> values = new LinkedHashMap<>();

    public AnimState() {
        this(null);
    }

    public AnimState(Object tag) {
        this.tag = tag;
    }

    public AnimState add(Object property, double value) {
        values.put(property, value);
        return this;
    }
}
