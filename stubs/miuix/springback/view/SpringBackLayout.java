// Stand-in for the miuix spring-back layout: a FrameLayout; only setSpringBackEnable is called (dead
// dialog code), and with no spring-back here it has nothing to switch.
package miuix.springback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SpringBackLayout extends FrameLayout {
    public SpringBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpringBackEnable(boolean enable) {
    }
}
