/*
 * Waits for a view to attach, removes itself before calling ViewHelper.dispatchAttached so the
 * dispatch runs once per registration, and ignores detach.
 */
package ui.view;

import android.view.View;

import viewsupport.ViewHelper;

public final class OneShotAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        ViewHelper.dispatchAttached(view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
