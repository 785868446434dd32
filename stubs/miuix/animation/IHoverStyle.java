// Stand-in for the miuix animation hover style: keeps the radius and effect it is given.
package miuix.animation;

import android.view.View;

public class IHoverStyle {
    public enum HoverEffect { NORMAL, FLOATED_WRAPPED }

    public float feedbackRadius;
    public HoverEffect effect = HoverEffect.NORMAL;

    public IHoverStyle setFeedbackRadius(float radius) {
        this.feedbackRadius = radius;
        return this;
    }

    public IHoverStyle setEffect(HoverEffect effect) {
        this.effect = effect;
        return this;
    }

    public void handleHoverOf(View view) {
        // Hover feedback is not drawn by this stand-in; the settings above stay readable.
    }
}
