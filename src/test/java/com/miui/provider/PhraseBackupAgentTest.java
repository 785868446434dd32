/*
 * These tests run PhraseBackupAgent directly: they attach it to the application, call backupTo and
 * restoreFrom on files in the cache dir, and read the result back through the phrase provider. A
 * backup and restore round trip returns 0 from both calls. Restoring returns 1 when the backup
 * came from an empty table or holds objects other than phrases.
 */
package com.miui.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;

import app.phrase.PhraseColumns;

import com.miui.phrase.backup.PhraseBackupAgent;
import com.miui.phrase.ui.PhraseUi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device backup framework backing the phrases up and restoring them. */
@RunWith(RobolectricTestRunner.class)
public class PhraseBackupAgentTest {

    /**
     * Maps each phrase's words to its status; if words repeat, the last row read wins.
     */
    private static Map<String, Integer> phrases(ContentResolver resolver) {
        Map<String, Integer> map = new HashMap<>();
        try (Cursor c = resolver.query(PhraseColumns.CONTENT_URI, new String[]{"words", "status"}, null, null, null)) {
            while (c.moveToNext()) {
                map.put(c.getString(0), c.getInt(1));
            }
        }
        return map;
    }

    @Test
    public void phrasesComeBackAfterARestoreAndAnEmptyBackupFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // startProvider sets the calling package and waits for seeding. The delete that follows
        // clears the seeded phrases, leaving only the two inserted here.
        PhraseUi.startProvider();
        resolver.delete(PhraseColumns.CONTENT_URI, null, null);
        PhraseUi.insert("see you", "", 0);
        PhraseUi.insert("thanks", "", 0);
        PhraseBackupAgent agent = new PhraseBackupAgent();
        agent.attachAgent(app);
        File backup = new File(app.getCacheDir(), "phrase.bak");
        assertEquals(0, agent.backupTo(backup));
        assertTrue(backup.length() > 0);

        resolver.delete(PhraseColumns.CONTENT_URI, null, null);
        // Restore runs into an empty table, so every row found afterwards came from the backup
        // file.
        assertEquals(0, agent.restoreFrom(backup));
        Map<String, Integer> restored = phrases(resolver);
        // Both phrases were inserted with status 0 but come back with status 2.
        assertEquals(Integer.valueOf(2), restored.get("see you"));
        assertEquals(Integer.valueOf(2), restored.get("thanks"));

        resolver.delete(PhraseColumns.CONTENT_URI, null, null);
        File empty = new File(app.getCacheDir(), "empty.bak");
        // This file is backed up from an empty table, and restoring it returns 1.
        agent.backupTo(empty);
        assertEquals(1, agent.restoreFrom(empty));
    }

    @Test
    public void backupHoldingOtherObjectsIsNotRestored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhraseUi.startProvider();
        PhraseBackupAgent agent = new PhraseBackupAgent();
        agent.attachAgent(app);
        File backup = new File(app.getCacheDir(), "dates.bak");
        // The file is a serialized list of Date objects rather than phrases, and restore rejects
        // it with 1.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(backup))) {
            out.writeObject(new ArrayList<>(Arrays.asList(new Date(0))));
        }
        assertEquals(1, agent.restoreFrom(backup));
    }
}
