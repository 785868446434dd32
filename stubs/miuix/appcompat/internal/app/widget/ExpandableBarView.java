// Stand-in for the miuix expandable action bar view: a bar that shows the activity title,
// large when expanded (state 1) and small when collapsed (state 0).
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableBarView extends LinearLayout {
    public final TextView titleView;
    public int expandState = 1;

    public ExpandableBarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF000000);
        addView(titleView);
        applyExpandState();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setExpandStateByUser(int state) {
    }

    public void setExpandState(int state) {
        this.expandState = state;
        applyExpandState();
    }

    public void setResizable(boolean resizable) {
    }

    /** Applies the current expand state to the title size. */
    public void applyExpandState() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, expandState == 1 ? 28 : 18);
    }
}
