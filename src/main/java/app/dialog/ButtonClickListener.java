/*
 * Handles clicks on a dialog's controls in two modes. Mode 0 cancels the controller's dialog, but
 * only when the controller allows canceling on outside touch. Any other mode plays haptic feedback
 * on the clicked view and then dismisses the dialog.
 */
package app.dialog;

import android.view.View;

import miuix.view.HapticCompat;
import miuix.view.HapticEffects;

public final class ButtonClickListener implements View.OnClickListener {
	public final DialogController owner;
	public final int mode;

	public ButtonClickListener(DialogController controller, int mode) {
		this.mode = mode;
		this.owner = controller;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		int mode = this.mode;
		DialogController controller = this.owner;
		switch (mode) {
			case 0:
				if (controller.canceledOnTouchOutside) {
					controller.dialog.cancel();
					return;
				}
				return;
			default:
				// Haptic feedback needs a view, so a null view still dismisses the dialog, just
				// without feedback.
				if (view != null) {
					HapticCompat.performHapticFeedbackAsync(view, HapticEffects.z, HapticEffects.g);
				}
				controller.dialog.dismiss();
				return;
		}
	}
}
