// Stand-in for the miuix animation library's AnimConfig: keeps the ease style and the listeners it is given.
package miuix.animation.base;

import java.util.ArrayList;
import java.util.Arrays;

import miuix.animation.listener.TransitionListener;
import miuix.animation.utils.EaseManager;

public class AnimConfig {
    public EaseManager.EaseStyle ease;
    public final ArrayList<TransitionListener> listeners = new ArrayList<>();

    public AnimConfig setEase(EaseManager.EaseStyle ease) {
        this.ease = ease;
        return this;
    }

    public AnimConfig addListeners(TransitionListener... add) {
        listeners.addAll(Arrays.asList(add));
        return this;
    }

    public AnimConfig removeListeners(TransitionListener... remove) {
        listeners.removeAll(Arrays.asList(remove));
        return this;
    }
}
