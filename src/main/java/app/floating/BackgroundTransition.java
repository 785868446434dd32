package app.floating;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import multitask.FloatingCallback;
import theme.ThemeUtils;

public final class BackgroundTransition extends FloatingWindowHelper {
    public Drawable background;
    public View view;

    /**
     * The view must be a ViewGroup or the cast throws; it is kept for k(), n() and s().
     */
    @Override
    public final ViewGroup G(View view, boolean enabled) {
        this.view = view;
        return (ViewGroup) view;
    }

    @Override
    public final void H(boolean enabled) {
    }

    @Override
    public final void I(boolean enabled) {
    }

    @Override
    public final void J(FloatingCallback callback) {
    }

    @Override
    public final boolean L() {
        return false;
    }

    @Override
    public final void M() {
    }

    @Override
    public final boolean f() {
        return false;
    }

    @Override
    public final void i() {
    }

    @Override
    public final View k() {
        return this.view;
    }

    @Override
    public final void l() {
    }

    @Override
    public final void m() {
    }

    @Override
    public final ViewGroup.LayoutParams n() {
        // G must have run first; until then view is null and this throws.
        return this.view.getLayoutParams();
    }

    @Override
    public final void q() {
    }

    @Override
    public final void r() {
    }

    /**
     * Does nothing before G has stored a view.
     */
    @Override
    public final void s(ViewGroup viewGroup, boolean enabled) {
        View view = this.view;
        if (view != null) {
            if (ThemeUtils.isDarkMode(view.getContext())) {
                // Dark mode uses opaque black instead of the stored background.
                this.view.setBackground(new ColorDrawable(Color.BLACK));
            } else {
                // A null background clears the view's background.
                this.view.setBackground(this.background);
            }
        }
    }

    @Override
    public final boolean u() {
        return false;
    }

    @Override
    public final void z() {
    }
}
