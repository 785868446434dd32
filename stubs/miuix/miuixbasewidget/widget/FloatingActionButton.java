// Stand-in for the miuix floating action button: a round accent-coloured ImageButton with a "+" icon.
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFF0D84FF);
            setBackground(circle);
        }
        if (getDrawable() == null) {
            setImageResource(android.R.drawable.ic_input_add);
        }
    }
}
