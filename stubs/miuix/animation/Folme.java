// Stand-in for the miuix animation library entry point Folme. useAt(views) gives a small style object:
// touch() scales the view down while it is pressed, hover() takes the hover settings, state() takes
// target states and does nothing with them (the state animations are only used by code the app never reaches).
package miuix.animation;

import android.view.MotionEvent;
import android.view.View;

public class Folme {
    public static IFolme useAt(View... views) {
        return new IFolme();
    }

    public static class IFolme {
        public IStateStyle state() {
            return new IStateStyle();
        }

        public ITouchStyle touch() {
            return new ITouchStyle();
        }

        public IHoverStyle hover() {
            return new IHoverStyle();
        }
    }

    public static class IStateStyle {
        public IStateStyle to(Object... state) {
            return this;
        }

        public IStateStyle setTo(Object... state) {
            return this;
        }
    }

    public static class ITouchStyle implements View.OnTouchListener {
        public float scale = 0.9f;

        public ITouchStyle setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public void handleTouchOf(View view) {
            view.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
            // The press feedback never consumes the event, so clicks still reach the view.
            return false;
        }
    }
}
