package ui.view;

import android.view.View;

import accessibility.AccessibilityUtils;
import viewsupport.ViewHelper;

import java.util.WeakHashMap;

public final class OneShotAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        // The listener removes itself before dispatching, so it runs only on the first attach
        // after registration, even if dispatch re-attaches.
        view.removeOnAttachStateChangeListener(this);
        WeakHashMap hashMap = AccessibilityUtils.tags;
        ViewHelper.dispatchAttached(view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
