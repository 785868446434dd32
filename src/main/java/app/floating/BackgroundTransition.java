/*
 * Supplies a floating-window helper that never floats: wrapContent hands back the given view
 * unchanged and stores it, every boolean query returns false, and the show, hide, slide and
 * callback hooks are empty. The only real work is painting the stored view's background in
 * setUpViews.
 */
package app.floating;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import multitask.FloatingCallback;
import theme.ThemeUtils;

public final class BackgroundTransition extends FloatingWindowHelper {
    /**
     * Drawable applied in light mode; nothing in this class assigns it.
     */
    public Drawable background;
    public View view;

    /**
     * The view must be a ViewGroup or the cast throws; it is kept for getContentView(), getContentLayoutParams() and setUpViews().
     */
    @Override
    public final ViewGroup wrapContent(View view, boolean enabled) {
        // This stored view is the one later returned by getContentView and styled by setUpViews.
        this.view = view;
        return (ViewGroup) view;
    }

    @Override
    public final void setHandleVisible(boolean enabled) {
    }

    @Override
    public final void setFloatingEnabled(boolean enabled) {
    }

    @Override
    public final void setFloatingCallback(FloatingCallback callback) {
    }

    @Override
    public final boolean L() {
        return false;
    }

    @Override
    public final void showContent() {
    }

    @Override
    public final boolean handleFinish() {
        return false;
    }

    @Override
    public final void slideContentAway() {
    }

    @Override
    public final View getContentView() {
        return this.view;
    }

    @Override
    public final void slideContentIn() {
    }

    @Override
    public final void slideContentBack() {
    }

    @Override
    public final ViewGroup.LayoutParams getContentLayoutParams() {
        // wrapContent must have run first; until then view is null and this throws.
        return this.view.getLayoutParams();
    }

    @Override
    public final void hideContent() {
    }

    @Override
    public final void hideBackground() {
    }

    /**
     * Does nothing before wrapContent has stored a view.
     */
    @Override
    public final void setUpViews(ViewGroup viewGroup, boolean enabled) {
        View view = this.view;
        if (view != null) {
            // Dark mode replaces the background with a solid black ColorDrawable and ignores the
            // background field.
            if (ThemeUtils.isDarkMode(view.getContext())) {
                this.view.setBackground(new ColorDrawable(Color.BLACK));
            } else {
                // If the background field is still null, this clears the view's background.
                this.view.setBackground(this.background);
            }
        }
    }

    @Override
    public final boolean supportsFloatingWindow() {
        return false;
    }

    @Override
    public final void dismiss() {
    }
}
