/*
 * Passes each window insets update to the controller, then posts an action carrying this listener
 * and the view so it runs after the current pass. It returns CONSUMED, so the insets are not
 * dispatched on to child views.
 */
package app.dialog;

import android.view.View;
import android.view.WindowInsets;

import app.task.ActionRunnable;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
	public final DialogController owner;

	public InsetsListener(DialogController controller) {
		this.owner = controller;
	}

	@Override // android.view.View.OnApplyWindowInsetsListener
	public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
		this.owner.applyWindowInsets(windowInsets);
		view.post(new ActionRunnable(8, this, view));
		return WindowInsets.CONSUMED;
	}
}
