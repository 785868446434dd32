// Stand-in for the miuix animation library's per-property update value.
package miuix.animation.listener;

import java.util.Collection;

public class UpdateInfo {
    public Object property;
    public float value;

    /** The update for property in updates, or null. */
    public static UpdateInfo findBy(Collection updates, Object property) {
        if (updates != null) {
            for (Object update : updates) {
                if (update instanceof UpdateInfo && ((UpdateInfo) update).property == property) {
                    return (UpdateInfo) update;
                }
            }
        }
        return null;
    }

    public float getFloatValue() {
        return value;
    }
}
