// Stand-in for the RecyclerView library's LinearLayoutManager: rows in one line, vertical by default.
// The fork used by the app has a no-argument constructor; the Context ones are kept for other callers.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends t0_2 {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = VERTICAL;

    public LinearLayoutManager() {
    }

    public LinearLayoutManager(Context context) {
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }
}
