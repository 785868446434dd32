// Stand-in for the RecyclerView library's LayoutManager under its R8 name t0_2.
// C(view) gives the adapter position of a row view (getPosition), or -1 when it is not a row.
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewParent;

public abstract class t0_2 extends RecyclerView.LayoutManager {
    public static int C(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof RecyclerView) {
            return ((RecyclerView) parent).getChildAdapterPosition(view);
        }
        return RecyclerView.NO_POSITION;
    }
}
