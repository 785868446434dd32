/*
 * Sets the floating layout of a FloatingWindowDelegate to a fixed alpha when run, so the change
 * can be posted to a queue.
 */
package app.floating;

public final class AlphaRunnable implements Runnable {
    public final float alpha;
    public final FloatingWindowDelegate panel;

    public AlphaRunnable(FloatingWindowDelegate panel, float alpha) {
        this.panel = panel;
        this.alpha = alpha;
    }

    @Override
    public final void run() {
        this.panel.floatingLayout.setAlpha(this.alpha);
    }
}
