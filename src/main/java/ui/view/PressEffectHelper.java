package ui.view;

import android.view.View;

import com.miui.phrase.R;

import miuix.animation.Folme;
import miuix.animation.IHoverStyle;

/**
 * Helper class for applying press and hover effects to Views.
 */
public abstract class PressEffectHelper {

    /**
     * Applies a themed press-effect foreground to the given view.
     * Non-clickable views get an additional hover listener.
     *
     * @param view the view to apply the effect to
     */
    public static void applyPressEffect(View view) {
        // A null view is a no-op.
        if (view == null) {
            return;
        }
        // getDrawable returns null when the attribute is unresolved or not drawable, which clears
        // any existing foreground.
        view.setForeground(
                ThemeAttributes.getDrawable(view.getContext(),
                        R.attr.itemPressEffectForeground));
        // The hover listener is added only to views that are not clickable.
        if (!view.isClickable()) {
            view.setOnHoverListener(new hover.HoverListener(1));
        }
    }

    /**
     * Applies Folme touch and hover styles to the view.
     *
     * @param view the view to apply the effect to
     */
    public static void applyHoverEffect(View view) {
        // Unlike applyPressEffect there is no null check, so the view must be non-null.
        IHoverStyle.HoverEffect effect = IHoverStyle.HoverEffect.NORMAL;
        Folme.useAt(view).touch().setScale(1.0f).handleTouchOf(view);
        Folme.useAt(view).hover().setEffect(effect).handleHoverOf(view);
    }
}
