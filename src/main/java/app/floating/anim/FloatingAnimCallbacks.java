/*
 * Callbacks for a floating animation's start, end and cancellation.
 */
package app.floating.anim;

public interface FloatingAnimCallbacks {
	void onCancel();

	void onEnd();

	void onStart();
}
