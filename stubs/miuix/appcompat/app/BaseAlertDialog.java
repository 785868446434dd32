// Stand-in for the miuix alert dialog, built by AlertDialogBuilder. It is the platform AlertDialog; the
// one-letter members are the hooks the library's dialog subclasses call: g() the owner activity,
// i/l/m/n/o/p/q the plain Dialog behaviour (key dispatch, dismiss, create, detach, start, stop, show),
// d/e/f the window-attach hooks (nothing to prepare here), h() whether the action-bar helper is in use
// (never in this stand-in).
package miuix.appcompat.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class BaseAlertDialog extends AlertDialog implements overlay.DismissablePopup {
    /** The dialog's action bar helper (none here), its accessibility anchor and its dismiss payload. */
    public delegate.ActionBarHelper f;
    public Object g;
    public Object h;

    public BaseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static boolean h() {
        return false;
    }

    public Activity g() {
        return getOwnerActivity();
    }

    public void d(View decorView) {
    }

    public void e(View decorView) {
    }

    public void f(View decorView) {
    }

    public boolean i(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public void l() {
        super.dismiss();
    }

    public void m(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void n() {
        super.onDetachedFromWindow();
    }

    public void o() {
        super.onStart();
    }

    public void p() {
        super.onStop();
    }

    public void q() {
        super.show();
    }
}
