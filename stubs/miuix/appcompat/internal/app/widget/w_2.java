// Stand-in for the miuix back callback type (R8 name w_2): an OnBackInvokedCallback that runs the
// given action.
package miuix.appcompat.internal.app.widget;

import android.window.OnBackInvokedCallback;

public class w_2 implements OnBackInvokedCallback {
    public final Runnable action;

    public w_2(Runnable action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        action.run();
    }
}
