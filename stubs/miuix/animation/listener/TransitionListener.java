// Stand-in for the miuix animation library's transition listener: overridable no-op callbacks.
package miuix.animation.listener;

import java.util.Collection;

public class TransitionListener {
    public void onBegin(Object tag) {
    }

    public void onCancel(Object tag) {
    }

    public void onComplete(Object tag) {
    }

    public void onUpdate(Object tag, Collection updates) {
    }
}
