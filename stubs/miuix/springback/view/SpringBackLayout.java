// Stand-in for the miuix spring-back layout; only setSpringBackEnable is called (dead dialog code).
package miuix.springback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SpringBackLayout extends FrameLayout {
    public boolean springBackEnable = true;

    public SpringBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpringBackEnable(boolean enable) {
        this.springBackEnable = enable;
    }
}
