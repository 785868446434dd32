// Stand-in for the miuix alert dialog, built by AlertDialogBuilder. It is the platform AlertDialog; the
// other members are the hooks the library's dialog subclasses call: getHostActivity() the owner activity,
// superDispatchKeyEvent/l/superOnCreate/superOnDetachedFromWindow/superOnStart/superOnStop/superShow the
// plain Dialog behaviour (key dispatch, dismiss, create, detach, start, stop, show),
// dismissForFinishingActivity/requestDismiss the dismiss paths taken while the owner activity is or is not
// finishing, performDismiss the dismissal a subclass carries out (nothing runs them here),
// isActionBarHelperEnabled() whether the action-bar helper is in use (never in this stand-in).
package miuix.appcompat.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class BaseAlertDialog extends AlertDialog implements overlay.DismissablePopup {
    /** The dialog's action bar helper (none here), its accessibility anchor and its dismiss payload. */
    public delegate.ActionBarHelper actionBarHelper;
    public Object accessibilityAnchor;
    public Object dismissPayload;

    public BaseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static boolean isActionBarHelperEnabled() {
        return false;
    }

    public Activity getHostActivity() {
        return getOwnerActivity();
    }

    public void dismissForFinishingActivity(View decorView) {
    }

    public void performDismiss(View decorView) {
    }

    public void requestDismiss(View decorView) {
    }

    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public void l() {
        super.dismiss();
    }

    public void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void superOnDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void superOnStart() {
        super.onStart();
    }

    public void superOnStop() {
        super.onStop();
    }

    public void superShow() {
        super.show();
    }
}
