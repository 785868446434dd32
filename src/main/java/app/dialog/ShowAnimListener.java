/*
 * Relays the dialog's show-animation start and end to the controller's own listener, keeping the
 * controller's showAnimRunning flag current. When the animation completes while pendingDismiss is
 * set and a dialog exists, it posts an action for that dialog onto the window's decor view. The
 * action therefore runs after this callback has returned.
 */
package app.dialog;

import android.view.View;
import android.view.Window;

import overlay.DismissablePopup;

import app.popup2.DispatchRunnable;

import miuix.appcompat.app.DialogShowAnimListener;

public final class ShowAnimListener implements DialogShowAnimListener {
	public final DialogController owner;

	public ShowAnimListener(DialogController controller) {
		this.owner = controller;
	}

	@Override // miuix.appcompat.app.DialogShowAnimListener
	public final void onShowAnimComplete() {
		DialogController controller = this.owner;
		// The flag is cleared before the outer listener runs, so that listener already sees the
		// animation as finished.
		controller.showAnimRunning = false;
		DialogShowAnimListener listener = controller.showAnimListener;
		if (listener != null) {
			listener.onShowAnimComplete();
		}
		if (controller.pendingDismiss && controller.dialog != null) {
			Window window = controller.window;
			// Without a window there is no view to post on, and the pending action is skipped.
			if (window != null) {
				View decorView = window.getDecorView();
				DismissablePopup dialog = controller.dialog;
				dialog.getClass();
				decorView.post(new DispatchRunnable(9, dialog));
			}
		}
	}

	@Override // miuix.appcompat.app.DialogShowAnimListener
	public final void onShowAnimStart() {
		DialogController controller = this.owner;
		controller.showAnimRunning = true;
		DialogShowAnimListener listener = controller.showAnimListener;
		if (listener != null) {
			listener.onShowAnimStart();
		}
	}
}
