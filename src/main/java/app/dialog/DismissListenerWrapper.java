/*
 * Forwards dialog dismiss events to the controller's dismiss listener, unless the dialog is a
 * ManagedDialog or ManagedDialogCompat with skipDismissCallback set. After a forwarded dismiss it
 * clears skipShowCallback. In every case it clears skipDismissCallback, so each skip request
 * suppresses a single dismiss.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissListenerWrapper implements DialogInterface.OnDismissListener {
	public final DialogController owner;

	public DismissListenerWrapper(DialogController controller) {
		this.owner = controller;
	}

	@Override // android.content.DialogInterface.OnDismissListener
	public final void onDismiss(DialogInterface dialogInterface) {
		boolean isManaged = dialogInterface instanceof ManagedDialog;
		boolean skipDismiss = isManaged ? ((ManagedDialog) dialogInterface).skipDismissCallback
				: dialogInterface instanceof ManagedDialogCompat ? ((ManagedDialogCompat) dialogInterface).skipDismissCallback : false;
		DialogInterface.OnDismissListener onDismissListener = this.owner.dismissListener;
		if (onDismissListener != null && !skipDismiss) {
			onDismissListener.onDismiss(dialogInterface);
			// Resetting the show flag only after a dismiss that was delivered lets the next show
			// reach the show listener again.
			if (isManaged) {
				((ManagedDialog) dialogInterface).skipShowCallback = false;
			} else if (dialogInterface instanceof ManagedDialogCompat) {
				((ManagedDialogCompat) dialogInterface).skipShowCallback = false;
			}
		}
		if (isManaged) {
			((ManagedDialog) dialogInterface).skipDismissCallback = false;
		} else if (dialogInterface instanceof ManagedDialogCompat) {
			((ManagedDialogCompat) dialogInterface).skipDismissCallback = false;
		}
	}
}
