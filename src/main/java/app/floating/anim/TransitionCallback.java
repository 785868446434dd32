/*
 * Adapts Folme transition events to four behaviours chosen by kind. Kind 0 runs a stored Runnable
 * on completion or cancel, then unregisters itself from owner. Kind 1 removes an overlay view
 * tracked by MultiTaskManager once a floating activity's transition completes. Kind 2 prepares a
 * popup's content view for animation and keeps the target view on a hardware layer during the
 * transition. Any other kind runs a Runnable on completion and unregisters from the popup's
 * AnimConfig.
 */
package app.floating.anim;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;
import miuix.appcompat.app.floatingactivity.SingleAppFloatingLifecycleObserver;
import miuix.appcompat.app.TitleBarActivity;
import miuix.popupwidget.widget.PopupAnimState;
import multitask.MultiTaskManager;
import viewanim.ViewGroupAnimHelper;

public final class TransitionCallback extends TransitionListener {
	public final Object data;
	public final Object owner;
	public final int kind;// 0: Runnable, owner is AnimConfig 1: floating activity 2: popup layer, other: popup Runnable

	public TransitionCallback(PopupAnimState popup, Object target, int kind) {
		super();
		this.kind = kind;
		this.owner = popup;
		this.data = target;
	}

	/**
	 * The activity is held weakly so a pending animation does not keep it reachable. Completion
	 * later checks that it is still present and not destroyed.
	 */
	public TransitionCallback(SingleAppFloatingLifecycleObserver observer, TitleBarActivity activity) {
		super();
		this.kind = 1;
		this.owner = observer;
		this.data = new WeakReference(activity);
	}

	@Override // miuix.animation.listener.TransitionListener
	public final void onBegin(Object target) {
		switch (this.kind) {
			case 2:
				View view = ((PopupAnimState) this.owner).contentView;
				if (view instanceof ViewGroup) {
					ViewGroupAnimHelper.prepareForAnim((ViewGroup) view);
				}
				((View) this.data).setLayerType(View.LAYER_TYPE_HARDWARE, null);
				return;
			default:
				super.onBegin(target);
				return;
		}
	}

	@Override // miuix.animation.listener.TransitionListener
	public final void onCancel(Object target) {
		int kind = this.kind;
		Object ownerObj = this.owner;
		switch (kind) {
			case 0:
				super.onCancel(target);
				Runnable runnable = (Runnable) this.data;
				// For kind 0 the follow-up Runnable runs whether the animation finishes or is
				// cancelled.
				if (runnable != null) {
					runnable.run();
				}
				((AnimConfig) ownerObj).removeListeners(this);
				return;
			case 2:
				View view = ((PopupAnimState) ownerObj).contentView;
				if (view instanceof ViewGroup) {
					ViewGroupAnimHelper.restoreAfterAnim((ViewGroup) view);
				}
				((View) this.data).setLayerType(View.LAYER_TYPE_NONE, null);
				((PopupAnimState) ownerObj).animating = false;
				return;
			default:
				super.onCancel(target);
				return;
		}
	}

	@Override // miuix.animation.listener.TransitionListener
	public final void onComplete(Object target) {
		View overlayView;
		int kind = this.kind;
		Object ownerObj = this.owner;
		switch (kind) {
			case 0:
				super.onComplete(target);
				Runnable runnable = (Runnable) this.data;
				if (runnable != null) {
					runnable.run();
				}
				((AnimConfig) ownerObj).removeListeners(this);
				return;
			case 1:
				super.onComplete(target);
				TitleBarActivity activity = (TitleBarActivity) ((WeakReference) this.data).get();
				if (activity != null && !activity.isDestroyed()) {
					// MultiTaskManager.instance may be null, and its snapshotRef may be unset or
					// already cleared. Each of these cases leaves the overlay untouched.
					MultiTaskManager holder = MultiTaskManager.instance;
					if (holder != null) {
						if (holder.snapshotRef != null) {
							overlayView = (View) holder.snapshotRef.get();
						} else {
							overlayView = null;
						}
						if (overlayView != null) {
							((ViewGroup) activity.getDecorView().getParent()).getOverlay().remove(overlayView);
							return;
						}
						return;
					}
					return;
				}
				return;
			case 2:
				PopupAnimState popup = (PopupAnimState) ownerObj;
				View view = popup.contentView;
				if (view instanceof ViewGroup) {
					ViewGroupAnimHelper.restoreAfterAnim((ViewGroup) view);
				}
				((View) this.data).setLayerType(View.LAYER_TYPE_NONE, null);
				popup.animating = false;
				return;
			// Other kinds run their Runnable only on completion; a cancel for them goes only to
			// the superclass.
			default:
				Runnable runnable2 = (Runnable) this.data;
				if (runnable2 != null) {
					runnable2.run();
				}
				PopupAnimState popup2 = (PopupAnimState) ownerObj;
				popup2.animConfig.removeListeners(this);
				return;
		}
	}
}
