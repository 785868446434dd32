// Stand-in for the miuix filter-sort tab bar; the code only casts to its TabView.
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class FilterSortView2 extends FrameLayout {
    public FilterSortView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class TabView extends LinearLayout {
        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
