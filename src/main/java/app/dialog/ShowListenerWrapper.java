/*
 * Forwards dialog show events to the controller's show listener, unless the dialog is a
 * ManagedDialog or ManagedDialogCompat with skipShowCallback set. This wrapper never clears that
 * flag; DismissListenerWrapper resets it after a forwarded dismiss.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ShowListenerWrapper implements DialogInterface.OnShowListener {
	public final DialogController owner;

	public ShowListenerWrapper(DialogController controller) {
		this.owner = controller;
	}

	@Override // android.content.DialogInterface.OnShowListener
	public final void onShow(DialogInterface dialogInterface) {
		boolean skipShow = dialogInterface instanceof ManagedDialog ? ((ManagedDialog) dialogInterface).skipShowCallback
				: dialogInterface instanceof ManagedDialogCompat ? ((ManagedDialogCompat) dialogInterface).skipShowCallback : false;
		DialogInterface.OnShowListener onShowListener = this.owner.showListener;
		if (onShowListener != null && !skipShow) {
			onShowListener.onShow(dialogInterface);
		}
	}
}
