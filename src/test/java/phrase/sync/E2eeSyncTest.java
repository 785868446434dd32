package phrase.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SyncResult;

import app.phrase.Phrase;
import app.phrase2.PhraseUtils;

import com.miui.phrase.ui.PhraseUi;

import e2ee.E2eeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PdcCloud;

/** Sync with end-to-end encryption on: the app key comes from the keychain service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class E2eeSyncTest {
    private SyncHarness h;

    @Before
    public void setUp() throws Exception {
        h = new SyncHarness(true);
    }

    @After
    public void tearDown() {
        h.stop();
    }

    @Test
    public void cloudHoldsNoPlainTextAndASecondEmptyDatabaseReadsThePhrasesBack() throws Exception {
        // Status 2 is what these tests expect for a phrase not yet uploaded; a successful sync
        // turns it to 0.
        PhraseUi.insert("My address is 5 Elm Street", null, 2);
        PhraseUi.insert("Door code 4711", null, 2);
        assertFalse(h.sync().hasError());

        for (PdcCloud.Record record : h.records()) {
            // The record content is the failure message, so a failing run shows the text that
            // leaked.
            assertFalse(record.content, record.content.contains("Elm Street") || record.content.contains("Door code"));
            JSONObject content = new JSONObject(record.content);
            assertEquals("phrase", content.getJSONArray("encryptFields").getString(0));
            assertEquals(1L, content.getJSONObject("encryptInfo").getLong("appKeyVersion"));
        }
        // A new device: nothing stored and no app key held until the service hands it over.
        PhraseUtils.resetSyncState(h.app, 4);
        // The status broadcast makes E2eeManager drop its cached keys, and the next line waits
        // until the cache is empty.
        h.app.sendBroadcast(new Intent("com.cloud.e2ee.E2EE_STATUS_CHANGED"));
        PhraseUi.waitFor(() -> E2eeManager.getInstance().appKeyServiceManager.keyCache.isEmpty());
        // The call count is saved so the check after the sync proves the key came from the service
        // and not from a cache.
        int calls = h.keychain.calls;

        assertFalse(h.sync().hasError());

        assertTrue(h.keychain.calls > calls);
        List<String> words = new ArrayList<>();
        for (Phrase p : h.phrases()) {
            words.add(p.getWords());
            assertEquals(0, p.getStatus());
        }
        // Exactly two rows shows the download neither lost nor duplicated a phrase.
        assertEquals(2, words.size());
        assertTrue(words.contains("My address is 5 Elm Street") && words.contains("Door code 4711"));
    }

    @Test
    public void expiredAppKeyIsFetchedAgainBeforeTheRetry() throws Exception {
        PhraseUi.insert("First", null, 2);
        h.sync();
        h.keychain.rotateKey();
        h.cloud.rejectNextBatch(11001);
        PhraseUi.insert("Second", null, 2);

        assertFalse(h.sync().hasError());

        JSONObject content = new JSONObject(h.records().get(1).content);
        // Version 2 on the second record shows the retry used the newly fetched key.
        assertEquals(2L, content.getJSONObject("encryptInfo").getLong("appKeyVersion"));
        assertEquals(0, h.phrase("Second").getStatus());
        assertEquals(h.records().get(1).id, h.phrase("Second").getSyncId());
    }

    @Test
    public void keyServiceErrorStopsTheSync() throws Exception {
        h.keychain.setError(10001);
        PhraseUi.insert("Secret", null, 2);

        SyncResult result = h.sync();

        assertTrue(result.hasError());
        assertTrue(h.records().isEmpty());
        // The phrase keeps status 2, so a later sync can still upload it.
        assertEquals(2, h.phrase("Secret").getStatus());
    }

}
