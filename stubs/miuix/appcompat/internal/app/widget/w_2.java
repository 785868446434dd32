// Stand-in for the miuix back callback type (R8 name w_2): an OnBackInvokedCallback (none is made here).
package miuix.appcompat.internal.app.widget;

import android.window.OnBackInvokedCallback;

public class w_2 implements OnBackInvokedCallback {
    @Override
    public void onBackInvoked() {
    }
}
