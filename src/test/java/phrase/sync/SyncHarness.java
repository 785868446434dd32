package phrase.sync;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import app.phrase.Phrase;
import app.phrase.PhraseColumns;
import app.phrase.SyncInfoColumns;

import com.miui.cloudsync.PhraseSyncService;
import com.miui.phrase.ui.PhraseUi;
import com.miui.provider.PhraseEntityImpl;

import e2ee.appkey.AppKeyServiceManager;

import helper.CloudSpace;

import host.PdcHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import standin.KeyChainServiceStandIn;
import standin.PdcCloud;

/**
 * The host's part of a sync, as Android would play it: the com.xiaomi account, the provider told
 * who calls, the keychain app's service and the stand-in cloud on 127.0.0.1, and the sync manager
 * binding PhraseSyncService and running its adapter.
 */
final class SyncHarness {
    static final Account ACCOUNT = new Account("user@example.com", "com.xiaomi");
    static final String TOKEN = "token-of-user";

    final Application app = RuntimeEnvironment.getApplication();
    final PdcCloud cloud;
    final KeyChainServiceStandIn keychain;

    SyncHarness(boolean e2ee) throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(ACCOUNT);
        AccountManager.get(app).setAuthToken(ACCOUNT, "pdc", TOKEN);
        PhraseUi.startProvider();
        cloud = PdcCloud.start(0, TOKEN);
        PdcHost.baseUrl = cloud.baseUrl();
        keychain = new KeyChainServiceStandIn(e2ee);
        Intent intent = new Intent("com.cloud.action.MICLOUD_KEYCHAIN").setPackage("com.miui.cloudservice");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.miui.cloudservice", "KeyChainService"), keychain);
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        // The singletons outlive one test's application; a new device starts unbound and keyless.
        AppKeyServiceManager keys = AppKeyServiceManager.getInstance();
        keys.service = null;
        keys.bound = false;
        keys.appKeyInfo = null;
        keys.appKeyCurrent = false;
        keys.keyCache.clear();
        PhraseSyncService.syncAdapter = null;
    }

    void stop() {
        cloud.stop();
        // The keychain unbind scheduled 30 s after a key fetch finds nothing bound and does
        // nothing, instead of unbinding in a later test's application.
        AppKeyServiceManager keys = AppKeyServiceManager.getInstance();
        keys.service = null;
        keys.bound = false;
    }

    SyncResult sync() {
        Robolectric.buildService(PhraseSyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter"));
        SyncResult result = new SyncResult();
        PhraseSyncService.syncAdapter.onPerformSync(ACCOUNT, new Bundle(), "miui.phrase", null, result);
        return result;
    }

    /** Phrase rows other than the seeded defaults (status 3). */
    List<Phrase> phrases() {
        List<Phrase> list = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(PhraseColumns.CONTENT_URI, null, "status != 3", null, "_id")) {
            while (c.moveToNext()) {
                list.add(PhraseEntityImpl.valueOf(c));
            }
        }
        return list;
    }

    Phrase phrase(String words) {
        for (Phrase p : phrases()) {
            if (words.equals(p.getWords())) {
                return p;
            }
        }
        return null;
    }

    String syncToken() {
        try (Cursor c = app.getContentResolver().query(SyncInfoColumns.SYNC_INFO_CONTENT_URI, new String[]{"token"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    List<PdcCloud.Record> records() {
        return cloud.records(CloudSpace.APP_ID, CloudSpace.SPACE_ID);
    }

    String addOnServer(String words) throws Exception {
        return cloud.addRecord(CloudSpace.APP_ID, CloudSpace.SPACE_ID, new JSONObject().put("phrase", words));
    }

    void changeOnServer(String id, String words) throws Exception {
        cloud.changeRecord(CloudSpace.APP_ID, CloudSpace.SPACE_ID, id, new JSONObject().put("phrase", words));
    }

}
