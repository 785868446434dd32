/*
 * Defers a call to the panel's animateTransition with the stored state and animate flag, so the
 * call can be posted and run later.
 */
package app.floating;

public final class StateChangeRunnable implements Runnable {
    public final boolean animate;
    public final FloatingWindowDelegate panel;
    public final int state;

    public StateChangeRunnable(FloatingWindowDelegate panel, boolean animate, int state) {
        this.panel = panel;
        this.animate = animate;
        this.state = state;
    }

    @Override
    public final void run() {
        this.panel.animateTransition(this.state, this.animate);
    }
}
