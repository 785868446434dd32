// Stand-in for the miuix CheckedTextView: the platform CheckedTextView serves.
package miuix.androidbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CheckedTextView extends android.widget.CheckedTextView {
    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
