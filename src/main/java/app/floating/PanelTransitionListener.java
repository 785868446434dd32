/*
 * Relays a panel animation's outcome to the panel. On cancel or completion, the target is passed
 * to FloatingWindowDelegate.handleStateMessage if the panel is still reachable. While watching,
 * the first translation-Y update past 60 percent of threshold runs a mode 0 PanelActionRunnable
 * once.
 */
package app.floating;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.ViewProperty;

public final class PanelTransitionListener extends TransitionListener {
    public int threshold;
    public boolean triggered;
    public boolean watching;
    /**
     * Held weakly so the listener does not keep the panel alive.
     */
    public WeakReference panelRef;

    @Override
    public final void onCancel(Object obj) {
        super.onCancel(obj);
        WeakReference weakReference = this.panelRef;
        FloatingWindowDelegate panel = weakReference == null ? null : (FloatingWindowDelegate) weakReference.get();
        if (panel != null) {
            FloatingWindowDelegate.handleStateMessage(panel, obj);
        }
    }

    @Override
    public final void onComplete(Object obj) {
        super.onComplete(obj);
        WeakReference weakReference = this.panelRef;
        FloatingWindowDelegate panel = weakReference == null ? null : (FloatingWindowDelegate) weakReference.get();
        if (panel != null) {
            FloatingWindowDelegate.handleStateMessage(panel, obj);
        }
    }

    @Override
    public final void onUpdate(Object obj, Collection collection) {
        UpdateInfo info = UpdateInfo.findBy(collection, ViewProperty.TRANSLATION_Y);
        if (!this.watching || info == null) {
            return;
        }
        FloatingWindowDelegate panel = (FloatingWindowDelegate) this.panelRef.get();
        // triggered is never reset here, so a threshold of 1000 fires only once, at the first
        // value above 600.
        if (!this.triggered && info.getFloatValue() > this.threshold * 0.6f && panel != null) {
            this.triggered = true;
            PanelActionRunnable panelActionRunnable = new PanelActionRunnable(panel, 0);
            View view = panel.backgroundView;
            // Posting to the background view defers the action to that view's queue; without a
            // view it runs at once.
            if (view != null) {
                view.post(panelActionRunnable);
            } else {
                panelActionRunnable.run();
            }
        }
    }
}
