/*
 * Animates the first child of a given ViewGroup with TranslationAnimHelper.translateIn and the
 * style-0 ease. It attaches a TransitionCallback that, once the animation completes, removes the
 * overlay view held by MultiTaskManager from the activity's decor parent, provided the activity is
 * still alive.
 */
package app.floating.anim;

import android.view.View;
import android.view.ViewGroup;

import miuix.animation.base.AnimConfig;
import miuix.appcompat.app.floatingactivity.SingleAppFloatingLifecycleObserver;
import miuix.appcompat.app.TitleBarActivity;

public final class EnterAnimRunnable implements Runnable {
	public final SingleAppFloatingLifecycleObserver observer;
	public final View view;
	public final TitleBarActivity activity;

	public EnterAnimRunnable(SingleAppFloatingLifecycleObserver observer, View view, TitleBarActivity activity) {
		this.observer = observer;
		this.view = view;
		this.activity = activity;
	}

	@Override // java.lang.Runnable
	public final void run() {
		SingleAppFloatingLifecycleObserver observer = this.observer;
		observer.getClass();
		// The view is cast to ViewGroup, so it must be one; with no children, nothing animates and
		// no callback is registered.
		View childAt = ((ViewGroup) this.view).getChildAt(0);
		if (childAt != null) {
			AnimConfig createEaseConfig = TranslationAnimHelper.createEaseConfig(0);
			createEaseConfig.addListeners(new TransitionCallback(observer, this.activity));
			TranslationAnimHelper.translateIn(childAt, createEaseConfig);
		}
	}
}
