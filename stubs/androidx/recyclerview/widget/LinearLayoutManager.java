// Stand-in for the RecyclerView library's LinearLayoutManager: the rows one under another (the app's
// lists are all vertical; RecyclerView lays them out).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
