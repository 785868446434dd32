// Stand-in for the miuix arrow popup view; hide() hides it.
package miuix.popupwidget.internal.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ArrowPopupView extends FrameLayout {
    public ArrowPopupView(Context context) {
        super(context);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
