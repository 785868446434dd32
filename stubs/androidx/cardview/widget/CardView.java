// Stand-in for androidx.cardview.widget.CardView (androidx CardView AAR, not on Maven Central as a
// jar): a FrameLayout that clips its children to its background's rounded outline.
package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
    }

    public void setCardBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
