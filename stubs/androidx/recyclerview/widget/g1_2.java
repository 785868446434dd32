// Stand-in for the RecyclerView library's ViewHolder under its R8 name g1_2.
package androidx.recyclerview.widget;

import android.view.View;

public class g1_2 extends RecyclerView.ViewHolder {
    public g1_2(View itemView) {
        super(itemView);
    }
}
