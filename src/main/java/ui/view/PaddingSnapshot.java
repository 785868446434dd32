/*
 * Holds a view's four padding values, either read from the view using start and end rather than
 * left and right, or given directly. Top and bottom stay mutable, while start and end are fixed.
 */
package ui.view;

import android.view.View;

public final class PaddingSnapshot {
    public final int start;
    public int top;
    public final int end;
    public int bottom;

    public PaddingSnapshot(View view) {
        this.start = view.getPaddingStart();
        this.top = view.getPaddingTop();
        this.end = view.getPaddingEnd();
        this.bottom = view.getPaddingBottom();
    }

    public PaddingSnapshot(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }
}
