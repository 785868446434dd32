package hover;

import android.view.MotionEvent;
import android.view.View;

/** Marks a non-clickable view hovered while the pointer is over it. */
public final class HoverListener implements View.OnHoverListener {
    public HoverListener(int kind) {
    }

    @Override
    public boolean onHover(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            view.setHovered(true);
        } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
            view.setHovered(false);
        }
        return false;
    }
}
