package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.phrase.PhraseService;

import e2ee.appkey.AppKeyServiceManager;

/**
 * One receiver class for several owners; kind tells what target is and what a broadcast does.
 * Kind 2: target is the PhraseService; CLOSE_SYSTEM_DIALOGS closes its showing popup.
 * Kind 3: target is the AppKeyServiceManager; E2EE_STATUS_CHANGED drops its cached app keys, so
 * the next use fetches the key again.
 */
public final class PhraseCloseReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public PhraseCloseReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 2:
                PhraseService service = (PhraseService) this.target;
                if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())
                        && service.dialog != null && service.dialog.isShowing()) {
                    service.dialog.dismiss();
                }
                return;
            case 3:
                if ("com.cloud.e2ee.E2EE_STATUS_CHANGED".equals(intent.getAction())) {
                    AppKeyServiceManager manager = (AppKeyServiceManager) this.target;
                    manager.appKeyCurrent = false;
                    manager.appKeyInfo = null;
                    manager.keyCache.clear();
                }
                return;
            default:
                return;
        }
    }
}
