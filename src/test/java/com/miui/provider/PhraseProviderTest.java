/*
 * These tests use the phrase provider as outside callers do, switching the caller through the
 * provider shadow's calling package. setUp makes IME the default input method, adds the one
 * account that sync requests are counted against, and clears the foreground app. The foreground
 * app is reset again in tearDown, because ProcessManager keeps it across tests. The cases check
 * the input method's full read and write access, that sync-adapter writes request no sync, that
 * the foreground app may only read, the sync-state reset, the consent flow through CtaActivity,
 * and the version-1 database upgrade.
 */
package com.miui.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import app.phrase.PhraseColumns;
import app.phrase.PhraseDatabaseHelper;
import app.phrase.SyncInfoColumns;

import com.miui.inputmethod.InputMethodUtil;
import com.miui.phrase.CtaActivity;
import com.miui.phrase.ui.PhraseUi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miui.process.ProcessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/** Other apps reading and writing phrases through content://miui.phrase, and the consent screen. */
@RunWith(RobolectricTestRunner.class)
public class PhraseProviderTest {
    private static final String IME = "com.example.ime";
    /**
     * Sync requests and periodic syncs for the phrase authority are counted against this account.
     */
    private static final Account XIAOMI = new Account("user", "com.xiaomi");

    private Application app;
    private ContentResolver resolver;
    private ContentProvider provider;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // This component makes IME the input method, the caller that gets full access in the tests
        // below.
        Settings.Secure.putString(resolver, "default_input_method", IME + "/.LatinIme");
        Shadows.shadowOf(android.accounts.AccountManager.get(app)).addAccount(XIAOMI);
        // Clearing the foreground app means no caller counts as foreground unless a test sets one.
        ProcessManager.setForegroundInfo(null, null);
    }

    @After
    public void tearDown() {
        ProcessManager.setForegroundInfo(null, null);
    }

    /**
     * Fetches the provider registered for CONTENT_URI and sets the package it sees as caller.
     */
    private void callAs(String pkg) {
        provider = ShadowContentResolver.getProvider(PhraseColumns.CONTENT_URI);
        Shadows.shadowOf(provider).setCallingPackage(pkg);
    }

    private List<String> words() {
        List<String> list = new ArrayList<>();
        // Reads CONTENT_QUERY_URI ordered by _id. The tests show that a status 1 row does not
        // appear here.
        try (Cursor c = resolver.query(PhraseColumns.CONTENT_QUERY_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        return list;
    }

    @Test
    public void inputMethodListsAddsChangesAndDeletesPhrases() {
        callAs(IME);
        resolver.delete(PhraseColumns.CONTENT_URI, null, null);
        // Passing true to getStatus creates the status record if it is missing, so the count can
        // be read before any sync request exists.
        int syncsBefore = ShadowContentResolver.getStatus(XIAOMI, "miui.phrase", true).syncRequests;

        ContentValues values = new ContentValues();
        values.put("words", "on my way");
        values.put("status", 2);
        // The returned URI ends in the new row id, which is positive.
        Uri added = resolver.insert(PhraseColumns.CONTENT_URI, values);
        long id = ContentUris.parseId(added);
        assertTrue(id > 0);
        // The same values are reused with status 1, and that row stays out of words().
        values.put("words", "hidden");
        values.put("status", 1);
        resolver.insert(PhraseColumns.CONTENT_URI, values);
        assertTrue(words().contains("on my way"));
        assertFalse(words().contains("hidden"));
        // The insert raised the sync request count and left exactly one periodic sync for the
        // account.
        assertTrue(ShadowContentResolver.getStatus(XIAOMI, "miui.phrase").syncRequests > syncsBefore);
        assertEquals(1, ContentResolver.getPeriodicSyncs(XIAOMI, "miui.phrase").size());

        ContentValues change = new ContentValues();
        change.put("words", "running late");
        // Updating through the id URI changes one row, and the query below confirms the new words.
        assertEquals(1, resolver.update(ContentUris.withAppendedId(PhraseColumns.CONTENT_URI, id), change, null, null));
        try (Cursor c = resolver.query(ContentUris.withAppendedId(PhraseColumns.CONTENT_URI, id),
                new String[]{"words"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("running late", c.getString(0));
        }
        ContentValues pending = new ContentValues();
        pending.put("words", "pending");
        pending.put("status", 2);
        ContentValues synced = new ContentValues();
        synced.put("words", "synced");
        // bulkInsert reports 2 rows; "synced" is given no status.
        assertEquals(2, resolver.bulkInsert(PhraseColumns.CONTENT_URI, new ContentValues[]{pending, synced}));
        // A lookup with "synced" as the last path segment matches exactly one row.
        try (Cursor c = resolver.query(Uri.parse("content://miui.phrase/phrase/synced"), null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(PhraseColumns.CONTENT_URI, id), null, null));
        assertFalse(words().contains("running late"));
    }

    @Test
    public void syncAdapterWritesRequestNoSync() {
        callAs(IME);
        int before = ShadowContentResolver.getStatus(XIAOMI, "miui.phrase", true).syncRequests;
        ContentValues values = new ContentValues();
        values.put("words", "from the cloud");
        resolver.insert(PhraseColumns.CONTENT_URI.buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true").build(), values);
        assertEquals(before, ShadowContentResolver.getStatus(XIAOMI, "miui.phrase", true).syncRequests);
    }

    @Test
    public void foregroundAppMayOnlyReadAndOthersAreRefused() throws Exception {
        // Seeding and the single phrase are set up while the app itself is the caller, before
        // switching to another package.
        PhraseUi.startProvider();
        resolver.delete(PhraseColumns.CONTENT_URI, null, null);
        PhraseUi.insert("on my way", "", 2);
        callAs("com.example.notes");
        ContentValues values = new ContentValues();
        values.put("words", "intruder");
        // A caller that is neither the input method nor in the foreground gets null from query and
        // insert, 0 from update and delete, and -1 from bulkInsert.
        assertNull(resolver.query(PhraseColumns.CONTENT_QUERY_URI, null, null, null, null));
        assertNull(resolver.insert(PhraseColumns.CONTENT_URI, values));
        assertEquals(0, resolver.update(PhraseColumns.CONTENT_URI, values, null, null));
        assertEquals(0, resolver.delete(PhraseColumns.CONTENT_URI, null, null));
        assertEquals(-1, resolver.bulkInsert(PhraseColumns.CONTENT_URI, new ContentValues[]{values}));

        // Once it is the foreground app, the same package can read the phrase list, but inserting
        // still returns null.
        ProcessManager.setForegroundInfo("com.example.notes", null);
        assertEquals(Arrays.asList("on my way"), words());
        assertNull(resolver.insert(PhraseColumns.CONTENT_URI, values));
        // The foreground reader is also refused the sync info table and a projection holding a
        // subquery.
        assertNull(resolver.query(SyncInfoColumns.SYNC_INFO_CONTENT_URI, null, null, null, null));
        assertNull(resolver.query(PhraseColumns.CONTENT_URI, new String[]{"(select words from phrase)"}, null, null, null));
    }

    @Test
    public void wordsReadResetsTheSyncStateOfTheSingleAccount() {
        callAs(app.getPackageName());
        ContentValues account = new ContentValues();
        account.put("account_name", "user");
        account.put("account_type", "com.xiaomi");
        // Stores a sync info row with status 4 for the one account added in setUp.
        account.put("status", 4);
        resolver.insert(SyncInfoColumns.SYNC_INFO_CONTENT_URI, account);
        ContentValues values = new ContentValues();
        values.put("words", "synced before");
        resolver.insert(PhraseColumns.CONTENT_URI, values);

        // After words() runs, the phrase inserted here does not appear and the sync info table is
        // empty.
        assertFalse(words().contains("synced before"));
        try (Cursor c = resolver.query(SyncInfoColumns.SYNC_INFO_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void consentIsAskedForStoredAndReported() {
        // Before any answer is stored, the consent flag reads false.
        Bundle answer = resolver.call(Uri.parse("content://miui.phrase"), "ctaIsAgreed", null, null);
        assertFalse(answer.getBoolean(InputMethodUtil.BUNDLE_KEY_CTA_IS_AGREED));
        // Asking for consent starts CtaActivity, which on create opens the system
        // permission-declare screen for a result.
        resolver.call(Uri.parse("content://miui.phrase"), "call_method_clipboard_cta", null, null);
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CtaActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<CtaActivity> controller = Robolectric.buildActivity(CtaActivity.class, opened).create();
        ShadowActivity screen = Shadows.shadowOf(controller.get());
        ShadowActivity.IntentForResult asked = screen.getNextStartedActivityForResult();
        assertEquals("miui.intent.action.SYSTEM_PERMISSION_DECLARE_NEW", asked.intent.getAction());
        assertEquals("com.miui.securitycenter", asked.intent.getPackage());
        // Result code 1 finishes the screen and stores consent as agreed.
        screen.receiveResult(asked.intent, 1, null);
        assertTrue(controller.get().isFinishing());
        answer = resolver.call(Uri.parse("content://miui.phrase"), "ctaIsAgreed", null, null);
        assertTrue(answer.getBoolean(InputMethodUtil.BUNDLE_KEY_CTA_IS_AGREED));

        // A fresh intent asks again; result code 666 then turns consent back to not agreed.
        controller.newIntent(opened);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, 666, null);
        answer = resolver.call(Uri.parse("content://miui.phrase"), "ctaIsAgreed", null, null);
        assertFalse(answer.getBoolean(InputMethodUtil.BUNDLE_KEY_CTA_IS_AGREED));
    }

    @Test
    public void upgradeFromVersionOneKeepsPhrasesAndMakesWordsUnique() {
        // The databases directory may not exist yet, and openOrCreateDatabase with a File needs
        // its parent directory in place.
        app.getDatabasePath("phrase.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("phrase.db"), null);
        old.execSQL("CREATE TABLE phrase(_id INTEGER PRIMARY KEY AUTOINCREMENT,sync_id TEXT NOT NULL DEFAULT '',"
                + "e_tag INTEGER NOT NULL DEFAULT 0,words TEXT NOT NULL DEFAULT '',status INTEGER NOT NULL DEFAULT 0,"
                + "data1 TEXT NOT NULL DEFAULT '',data2 TEXT NOT NULL DEFAULT '',data3 TEXT,data4 TEXT,"
                + "data5 INTEGER NOT NULL DEFAULT 0,data6 INTEGER NOT NULL DEFAULT 0)");
        // The version-1 table has no unique constraint on words, so it can hold 'mine' twice.
        old.execSQL("INSERT INTO phrase(words) VALUES('mine'),('mine')");
        old.setVersion(1);
        old.close();

        // Opening the file through PhraseDatabaseHelper runs the upgrade from version 1.
        SQLiteDatabase db = new PhraseDatabaseHelper(app, 1).getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT count(*) FROM phrase WHERE words = ?", new String[]{"mine"})) {
            c.moveToFirst();
            // Only one of the two 'mine' rows survives the upgrade.
            assertEquals(1, c.getInt(0));
        }
        String firstDefault = app.getResources().getStringArray(com.miui.phrase.R.array.default_phrases)[0];
        try (Cursor c = db.rawQuery("SELECT status FROM phrase WHERE words = ?", new String[]{firstDefault})) {
            assertTrue(c.moveToFirst());
            // The upgrade adds the first default phrase with status 3.
            assertEquals(3, c.getInt(0));
        }
        ContentValues dup = new ContentValues();
        dup.put("words", "mine");
        // SQLiteDatabase.insert returns -1 on a constraint failure, which shows that words are now
        // unique.
        assertEquals(-1, db.insert("phrase", null, dup));
        db.close();
    }
}
