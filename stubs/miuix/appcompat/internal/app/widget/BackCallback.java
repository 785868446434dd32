// Stand-in for the miuix back callback type: an OnBackInvokedCallback (none is made here).
package miuix.appcompat.internal.app.widget;

import android.window.OnBackInvokedCallback;

public class BackCallback implements OnBackInvokedCallback {
    @Override
    public void onBackInvoked() {
    }
}
