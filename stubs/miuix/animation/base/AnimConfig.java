// Stand-in for the miuix animation library's AnimConfig: the builder calls the floating-window code
// makes (nothing here animates, so the ease style and listeners are not kept).
package miuix.animation.base;

import miuix.animation.listener.TransitionListener;
import miuix.animation.utils.EaseManager;

public class AnimConfig {
    public AnimConfig setEase(EaseManager.EaseStyle ease) {
        return this;
    }

    public AnimConfig addListeners(TransitionListener... add) {
        return this;
    }

    public AnimConfig removeListeners(TransitionListener... remove) {
        return this;
    }
}
