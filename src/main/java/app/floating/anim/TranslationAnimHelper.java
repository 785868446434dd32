/*
 * Builds Folme translation-X animations for a view, along with the ease configs they use. Each
 * method first snaps the view to a start offset with setTo and then animates to an AnimState, so
 * any earlier offset is overwritten before the motion begins.
 */
package app.floating.anim;

import android.view.View;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.property.ViewProperty;
import miuix.animation.utils.EaseManager;

public abstract class TranslationAnimHelper {
	/**
	 * Moves the view from translation 0 to its full current width, shifting it right by its own
	 * width. A view whose width is still 0 does not move.
	 */
	public static void translateIn(final View view, final AnimConfig animConfig) {
		final int width = view.getWidth();
		AnimState toState = new AnimState().add(ViewProperty.TRANSLATION_X, width);
		Folme.useAt(view).state().setTo(new Object[]{ViewProperty.TRANSLATION_X, 0})
				.to(toState, new AnimConfig[]{animConfig});
	}

	/**
	 * The reverse motion: starts offset by the view's width and returns to 0. A null config falls
	 * back to the style-0 ease.
	 */
	public static void translateOut(View view, AnimConfig animConfig) {
		AnimState toState = new AnimState().add(ViewProperty.TRANSLATION_X, 0.0);
		Folme.useAt(view).state().setTo(new Object[]{ViewProperty.TRANSLATION_X, view.getWidth()}).to(
				toState,
				new AnimConfig[]{animConfig == null ? createEaseConfig(0) : animConfig});
	}

	/**
	 * Styles 1 and 2 pick the ease parameters (0.85, 0.3) and (0.95, 0.3); any other value, such
	 * as the 0 used elsewhere here, gives (1.0, 0.46).
	 */
	public static AnimConfig createEaseConfig(int style) {
		AnimConfig animConfig = new AnimConfig();
		if (style != 1) {
			if (style != 2) {
				animConfig.setEase(EaseManager.getStyle(-2, 1.0f, 0.46f));
			} else {
				animConfig.setEase(EaseManager.getStyle(-2, 0.95f, 0.3f));
			}
		} else {
			animConfig.setEase(EaseManager.getStyle(-2, 0.85f, 0.3f));
		}
		return animConfig;
	}
}
