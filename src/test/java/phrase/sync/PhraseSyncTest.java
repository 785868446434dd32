package phrase.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import app.phrase.Phrase;
import app.phrase2.PhraseSyncTask;
import app.request.RequestConfig;
import app.sync2.SyncUtils;

import com.miui.phrase.PhraseEditActivity;
import com.miui.phrase.ui.PhraseUi;

import helper.CloudSpace;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import standin.PdcCloud;

/** Two-way sync of the phrases with the stand-in cloud, run as Android's sync manager runs it. */
@RunWith(RobolectricTestRunner.class)
public class PhraseSyncTest {
    private SyncHarness h;

    @Before
    public void setUp() throws Exception {
        h = new SyncHarness(false);
    }

    @After
    public void tearDown() {
        h.stop();
    }

    @Test
    public void phraseAddedOnListIsUploadedInPlainTextAndGetsItsSyncId() throws Exception {
        PhraseEditActivity activity = Robolectric.buildActivity(PhraseEditActivity.class).setup().get();
        // The activity receives a result carrying the "words" extra, as if the edit screen had
        // returned a new phrase; the insert is then awaited rather than read at once.
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("words", "See you at noon"));
        PhraseUi.waitFor(() -> h.phrase("See you at noon") != null);

        SyncResult result = h.sync();

        assertFalse(result.toString(), result.hasError());
        PdcCloud.Record record = h.records().get(0);
        assertEquals("{\"phrase\":\"See you at noon\"}", record.content);
        Phrase local = h.phrase("See you at noon");
        assertEquals(record.id, local.getSyncId());
        assertEquals(record.eTag, local.getEtag());
        assertEquals(0, local.getStatus());
        assertEquals(RequestConfig.getUserAgent(), h.cloud.userAgent);
    }

    @Test
    public void recordChangedOnServerComesDownIntoTheList() throws Exception {
        String id = h.addOnServer("Call me later");
        // The first sync downloads the record, and the change is made only afterwards, so the
        // second sync has to update an existing row.
        h.sync();
        h.changeOnServer(id, "Call me tomorrow");

        assertFalse(h.sync().hasError());

        PhraseEditActivity activity = Robolectric.buildActivity(PhraseEditActivity.class).setup().get();
        PhraseUi.waitFor(() -> PhraseUi.rows(activity).contains("Call me tomorrow"));
        assertFalse(PhraseUi.rows(activity).contains("Call me later"));
        // The same sync id shows the row was updated in place, not added as a new row.
        assertEquals(id, h.phrase("Call me tomorrow").getSyncId());
    }

    @Test
    public void phraseDeletedHereIsDeletedThere() throws Exception {
        PhraseUi.insert("On my way", null, 2);
        h.sync();
        // Operation 1 marks the phrase for deletion, and the wait below checks that its status has
        // changed to 1.
        new PhraseSyncTask(h.app, 1).execute(h.phrase("On my way"));
        PhraseUi.waitFor(() -> h.phrase("On my way").getStatus() == 1);

        assertFalse(h.sync().hasError());

        // The server keeps the record and flags it as deleted, while the local row is removed only
        // after the sync.
        assertTrue(h.records().get(0).deleted);
        assertNull(h.phrase("On my way"));
    }

    @Test
    public void eTagConflictTakesTheServersCopy() throws Exception {
        PhraseUi.insert("Running late", null, 2);
        h.sync();
        String id = h.phrase("Running late").getSyncId();
        // The server copy changes after the first sync, so the eTag held locally is stale when the
        // edit below goes up.
        h.changeOnServer(id, "Running very late");
        Phrase edited = h.phrase("Running late");
        edited.setWords("Running a bit late");
        new PhraseSyncTask(h.app, 0).execute(edited);
        PhraseUi.waitFor(() -> h.phrase("Running a bit late") != null);

        assertFalse(h.sync().hasError());

        Phrase server = h.phrase("Running very late");
        // The server's text now sits under the original sync id with status 0.
        assertEquals(id, server.getSyncId());
        assertEquals(0, server.getStatus());
        // The local edit is kept apart from the record, to go up as a new one.
        assertEquals("", h.phrase("Running a bit late").getSyncId());
    }

    @Test
    public void tokenIsKeptSoTheNextSyncAsksOnlyForChanges() throws Exception {
        h.addOnServer("Good morning");
        h.sync();
        String token = h.syncToken();
        assertNotNull(token);
        h.addOnServer("Good night");

        assertFalse(h.sync().hasError());

        String lastGet = h.cloud.requests.get(h.cloud.requests.size() - 1);
        // The token goes into the query string URL-encoded, so a token "a:b" appears as
        // "syncToken=a%3Ab".
        assertTrue(lastGet, lastGet.contains("syncToken=" + token.replace(":", "%3A")));
        assertNotNull(h.phrase("Good morning"));
        assertNotNull(h.phrase("Good night"));
    }

    @Test
    public void pushRequestsASync() throws Exception {
        Intent push = new Intent("com.miui.phrase.action.CLOUD_PUSH")
                .putExtra("pushType", "watermark")
                .putExtra("pushName", CloudSpace.PUSH_NAME + "_42")
                .putExtra("pushData", "{\"watermark\":7}");
        h.app.sendBroadcast(push);
        // The wait ends once ShadowContentResolver has recorded a sync request for ACCOUNT and the
        // authority "miui.phrase".
        PhraseUi.waitFor(() -> ShadowContentResolver.getStatus(SyncHarness.ACCOUNT, "miui.phrase") != null);

        Bundle extras = ShadowContentResolver.getStatus(SyncHarness.ACCOUNT, "miui.phrase").syncExtras;
        assertEquals("push", extras.getString("xiaomi_request"));
        // The push payload reaches the sync extras unchanged.
        assertEquals("{\"watermark\":7}", extras.getString("pushData"));
    }

    @Test
    public void accountRemovalResetsTheSyncState() throws Exception {
        PhraseUi.insert("Talk soon", null, 2);
        h.sync();
        assertNotNull(h.syncToken());
        // The account-change broadcast names ACCOUNT, and the test expects it to clear the stored
        // sync token.
        Intent changed = new Intent("android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED")
                .putExtra("extra_account", SyncHarness.ACCOUNT)
                .putExtra("extra_update_type", 1);
        h.app.sendBroadcast(changed);
        PhraseUi.waitFor(() -> h.syncToken() == null);

        Phrase kept = h.phrase("Talk soon");
        // The phrase survives, with its sync id cleared and status back to 2, so it would be
        // uploaded again as new.
        assertEquals("", kept.getSyncId());
        assertEquals(2, kept.getStatus());
    }

    @Test
    public void expiredTokenMakesAFullResync() throws Exception {
        h.addOnServer("Happy birthday");
        h.sync();
        String expired = h.syncToken();
        h.cloud.expireTokens();
        h.addOnServer("Congratulations");

        SyncResult result = h.sync();

        assertFalse(result.hasError());
        // The adapter reacts to the refused token by asking for a full sync and storing the new
        // token it receives.
        assertTrue(result.fullSyncRequested);
        assertNotEquals(expired, h.syncToken());
        assertNotNull(h.phrase("Congratulations"));
    }

    @Test
    public void busyServerDelaysTheNextSync() throws Exception {
        // The next request fails with 503 and a retry delay of 120 seconds.
        h.cloud.failNext(503, 120);
        long now = System.currentTimeMillis() / 1000L;

        SyncResult result = h.sync();

        assertEquals(1, result.stats.numIoExceptions);
        // The window allows for rounding and slow runs: with now at 1000, delayUntil must lie
        // between 1119 and 1130.
        assertTrue(result.delayUntil >= now + 119 && result.delayUntil <= now + 130);
    }

    @Test
    public void uploadFailureSkipsTheDownload() throws Exception {
        PhraseUi.insert("Be right back", null, 2);
        // A 400 with no delay makes the upload fail.
        h.cloud.failNext(400, 0);
        h.addOnServer("Not yet here");

        SyncResult result = h.sync();

        assertEquals(1, result.stats.numIoExceptions);
        assertNull(h.phrase("Not yet here"));
        // Since the upload failed, nothing is downloaded and the local phrase stays pending.
        assertEquals(2, h.phrase("Be right back").getStatus());
    }

    @Test
    public void refusedAccountTokenFailsTheSyncAndKeepsThePhrase() throws Exception {
        AccountManager.get(h.app).setAuthToken(SyncHarness.ACCOUNT, "pdc", "revoked");
        PhraseUi.insert("Back in five", null, 2);

        SyncResult result = h.sync();

        assertEquals(1, result.stats.numIoExceptions);
        // A refused token sets no backoff, unlike the 503 case.
        assertEquals(0, result.delayUntil);
        // A single logged request shows the sync stopped after the first refusal.
        assertEquals(1, h.cloud.requests.size());
        assertTrue(h.records().isEmpty());
        assertEquals(2, h.phrase("Back in five").getStatus());
    }

    @Test
    public void pendingPhrasesGoUpInBatchesOfTen() throws Exception {
        for (int i = 0; i < 12; i++) {
            PhraseUi.insert("Phrase " + i, null, 2);
        }

        assertFalse(h.sync().hasError());

        long posts = h.cloud.requests.stream().filter(r -> r.startsWith("POST")).count();
        // Twelve pending phrases go up as a POST of 10 followed by a POST of 2.
        assertEquals(2, posts);
        assertEquals(12, h.records().size());
    }

    @Test
    public void deleteRecursivelyRemovesTheFolderAndReportsAFailedDelete() throws Exception {
        File dir = new File(h.app.getCacheDir(), "sync-files");
        assertTrue(new File(dir, "sub").mkdirs());
        assertTrue(new File(dir, "sub/a.txt").createNewFile());

        assertTrue(SyncUtils.deleteRecursively(dir));
        assertFalse(dir.exists());
        // Deleting a folder that no longer exists reports false.
        assertFalse(SyncUtils.deleteRecursively(dir));
    }
}
