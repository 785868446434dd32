// Stand-in for the miuix animation hover style (reached only from code the app never runs): takes the
// radius and effect it is given; hover feedback is not drawn by this stand-in.
package miuix.animation;

import android.view.View;

public class IHoverStyle {
    public enum HoverEffect { NORMAL, FLOATED_WRAPPED }

    public IHoverStyle setFeedbackRadius(float radius) {
        return this;
    }

    public IHoverStyle setEffect(HoverEffect effect) {
        return this;
    }

    public void handleHoverOf(View view) {
    }
}
