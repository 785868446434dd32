// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (an AAR on Google's repository only).
// It reads no constraints: it lays its children out one after another like a LinearLayout,
// vertically unless the layout sets android:orientation.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConstraintLayout extends LinearLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }
}
