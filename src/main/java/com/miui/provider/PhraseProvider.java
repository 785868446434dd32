/*
 * Exposes a phrase table and a sync_info table through a content provider whose static UriMatcher
 * maps six URI shapes to numeric cases. onCreate must run first, because it fills the context and
 * database fields that every other method uses. Insert, update, delete and bulkInsert reject
 * callers that PhraseUtils.isForeignInputMethod flags, write to the table the URI selects, and
 * call notifyUriChanged when something changed. That method informs observers and, for writes not
 * made by the sync adapter, requests a sync. Query applies its own caller checks, then serves
 * whole-table, per-id, status-filtered or sync_info reads.
 */
package com.miui.provider;

import app.phrase.PhraseColumns;
import app.phrase.PhraseDatabaseHelper;
import app.phrase.SyncInfoColumns;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.phrase2.PhraseUtils;

import com.miui.inputmethod.InputMethodUtil;
import com.miui.phrase.CtaActivity;

import java.util.concurrent.TimeUnit;

import miui.accounts.ExtraAccountManager;

public class PhraseProvider extends ContentProvider {
    /**
     * Set in onCreate from getContext() and used for resolver, package manager and account
     * lookups.
     */
    public Context context;
    /**
     * Opened once in onCreate and reused by every operation; bulkInsert does no work when it is
     * null.
     */
    public SQLiteDatabase database;

    /**
     * Codes: 1 whole phrase table, 2 one phrase row by id, 3 sync_info, 4 phrase/words, 5
     * phrase/synced, 6 phrase/unsynced; anything else gives NO_MATCH and falls to each method's
     * default.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Turns an optional selection into a suffix for an id clause: "status=0" becomes " AND
     * (status=0)", so "_id=5" plus the suffix reads "_id=5 AND (status=0)". Null or empty yields
     * "", leaving the id clause alone.
     */
    public static String appendAndClause(String selection) {
        return TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")";
    }

    /**
     * Binds the Long under key at the given 1-based position and falls back to 0 when the values
     * object is null, lacks the key, or holds something getAsLong cannot convert, so no position
     * gets SQL NULL; a null statement makes it a no-op.
     */
    public static void bindLongValue(SQLiteStatement statement, int index, ContentValues contentValues, String key) {
        if (statement == null) {
            return;
        }
        if (contentValues == null) {
            statement.bindLong(index, 0);
            return;
        }
        Long asLong = contentValues.getAsLong(key);
        if (asLong != null) {
            statement.bindLong(index, asLong.longValue());
        } else {
            statement.bindLong(index, 0);
        }
    }

    /**
     * String counterpart of bindLongValue: binds the value under key, or the empty string when the
     * values object or key is missing.
     */
    public static void bindStringValue(SQLiteStatement statement, int index, ContentValues contentValues, String key) {
        if (statement == null) {
            return;
        }
        if (contentValues == null) {
            statement.bindString(index, "");
            return;
        }
        String asString = contentValues.getAsString(key);
        if (asString != null) {
            statement.bindString(index, asString);
        } else {
            statement.bindString(index, "");
        }
    }

    /**
     * Observers of the given URI are told first. When an account is found, a sync of the
     * miui.phrase authority is then requested with force=true.
     */
    public final void notifyUriChanged(Uri uri) {
        if (uri != null) {
            this.context.getContentResolver().notifyChange(uri, null, false);
            // Writes flagged with caller_is_syncadapter=true skip the request, so a sync applying
            // its own results does not ask for another sync.
            if (!uri.getBooleanQueryParameter("caller_is_syncadapter", false)) {
                Account xiaomiAccount = ExtraAccountManager.getXiaomiAccount(this.context);
                Bundle bundle = new Bundle();
                bundle.putBoolean("force", true);
                if (xiaomiAccount != null) {
                    ContentResolver.requestSync(xiaomiAccount, "miui.phrase", bundle);
                }
            }
        }
        // Base-URI observers also hear about per-id and sync_info changes; a null URI reaches this
        // step too and notifies the base URI.
        if (!PhraseColumns.CONTENT_URI.equals(uri)) {
            this.context.getContentResolver().notifyChange(PhraseColumns.CONTENT_URI, null, false);
        }
    }

    /**
     * Writes all rows in one transaction with one compiled INSERT OR REPLACE, so a row whose key
     * already exists is overwritten rather than rejected. Returns -1 for a rejected caller, and 0
     * for null or empty input or a missing database. An exception while writing rows returns 0 and
     * rolls back, because setTransactionSuccessful is not reached. Success returns the array
     * length.
     */
    @Override // android.content.ContentProvider
    public final int bulkInsert(Uri uri, ContentValues[] contentValuesArr) {
        SQLiteStatement compileStatement = null;
        if (PhraseUtils.isForeignInputMethod(this.context, getCallingPackage())) {
            Log.w("PhraseProvider", "bulkInsert , can not read or write phrase provider.");
            return -1;
        }
        int i = 0;
        if (contentValuesArr != null && this.database != null && contentValuesArr.length != 0) {
            long currentTimeMillis = System.currentTimeMillis();
            this.database.beginTransaction();
            try {
                try {
                    // Eleven placeholders, one per table column in order. Position 1 is never
                    // bound, so it receives NULL for every row.
                    compileStatement = this.database.compileStatement("INSERT OR REPLACE INTO phrase VALUES(?,?,?,?,?,?,?,?,?,?,?)");
                    while (i < contentValuesArr.length) {
                        ContentValues contentValues = contentValuesArr[i];
                        bindStringValue(compileStatement, 2, contentValues, "sync_id");
                        bindLongValue(compileStatement, 3, contentValues, "e_tag");
                        bindStringValue(compileStatement, 4, contentValues, "words");
                        bindLongValue(compileStatement, 5, contentValues, "status");
                        bindStringValue(compileStatement, 6, contentValues, "data1");
                        bindStringValue(compileStatement, 7, contentValues, "data2");
                        bindStringValue(compileStatement, 8, contentValues, "data3");
                        bindStringValue(compileStatement, 9, contentValues, "data4");
                        bindLongValue(compileStatement, 10, contentValues, "data5");
                        bindLongValue(compileStatement, 11, contentValues, "data6");
                        compileStatement.execute();
                        // Clears the bindings so a row cannot inherit values from the previous
                        // one; the bind helpers rebind positions 2 to 11 anyway.
                        compileStatement.clearBindings();
                        i++;
                    }
                    this.database.setTransactionSuccessful();
                    // One notification covers the whole batch rather than one per row.
                    notifyUriChanged(uri);
                    Log.i("PhraseProvider", "bulkInsert: " + (System.currentTimeMillis() - currentTimeMillis));
                } catch (Exception e) {
                    Log.e("PhraseProvider", "bulkInsert", e);
                    return 0;
                }
                return contentValuesArr.length;
            } finally {
                if (compileStatement != null) {
                    compileStatement.close();
                }
                // Runs on every exit path and commits only if setTransactionSuccessful was
                // reached; the statement is closed first.
                this.database.endTransaction();
            }
        }
        return 0;
    }

    @Override // android.content.ContentProvider
    public final Bundle call(String str, String str2, Bundle bundle) {
        Bundle bundle2 = new Bundle();
        if ("call_method_clipboard_cta".equals(str)) {
            if (!PhraseUtils.isNetAllowed(this.context)) {
                Intent intent = new Intent(this.context, CtaActivity.class);
                intent.addFlags(268435456);
                this.context.startActivity(intent);
            }
        } else if ("ctaIsAgreed".equals(str)) {
            bundle2.putBoolean(InputMethodUtil.BUNDLE_KEY_CTA_IS_AGREED, PhraseUtils.isNetAllowed(this.context));
        }
        return bundle2;
    }

    @Override // android.content.ContentProvider
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int delete;
        if (PhraseUtils.isForeignInputMethod(this.context, getCallingPackage())) {
            Log.w("PhraseProvider", "delete , can not read or write phrase provider.");
            return 0;
        }
        int match = uriMatcher.match(uri);
        if (match == 1) {
            delete = this.database.delete("phrase", selection, selectionArgs);
        } else if (match != 2) {
            delete = match != 3 ? 0 : this.database.delete("sync_info", selection, selectionArgs);
        } else {
            delete = this.database.delete("phrase", "_id=" + ContentUris.parseId(uri) + appendAndClause(selection), selectionArgs);
        }
        if (delete > 0) {
            notifyUriChanged(uri);
        }
        return delete;
    }

    @Override // android.content.ContentProvider
    public final String getType(Uri uri) {
        return null;
    }

    /**
     * Strict mode, plus strict grammar from API 29, makes SQLiteQueryBuilder validate the combined
     * selection it receives before the query runs.
     */
    private Cursor queryPhrase(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("phrase");
        builder.setStrict(true);
        if (Build.VERSION.SDK_INT >= 29) {
            builder.setStrictGrammar(true);
        }
        return builder.query(this.database, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override // android.content.ContentProvider
    public final Uri insert(Uri uri, ContentValues contentValues) {
        long insert;
        if (PhraseUtils.isForeignInputMethod(this.context, getCallingPackage())) {
            Log.w("PhraseProvider", "insert , can not read or write phrase provider.");
            return null;
        }
        int match = uriMatcher.match(uri);
        if (match == 1) {
            insert = this.database.replace("phrase", null, contentValues);
        } else if (match != 3) {
            insert = -1;
        } else {
            insert = this.database.insert("sync_info", null, contentValues);
        }
        if (insert != -1) {
            notifyUriChanged(uri);
        }
        return insert == -1 ? null : ContentUris.withAppendedId(uri, insert);
    }

    @Override // android.content.ContentProvider
    public final boolean onCreate() {
        this.context = getContext();
        this.database = new PhraseDatabaseHelper(this.context, 1).getWritableDatabase();
        return true;
    }

    @Override // android.content.ContentProvider
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        String callingPackage = getCallingPackage();
        // Besides this app and the default input method, only a foreground app may read,
        // and only while the editor does not ban third party apps from reading phrases.
        if (!TextUtils.equals(this.context.getPackageName(), callingPackage)
                && !TextUtils.equals(callingPackage, PhraseUtils.getDefaultInputMethodPackage(this.context))) {
            // The editor package's metadata is consulted only from API 31. If that package is
            // missing, the flag stays false and only the foreground check decides.
            boolean banned = false;
            if (Build.VERSION.SDK_INT >= 31) {
                try {
                    ApplicationInfo applicationInfo = this.context.getPackageManager()
                            .getApplicationInfo("com.miuix.editor", PackageManager.GET_META_DATA);
                    if (applicationInfo != null) {
                        Bundle metaData = applicationInfo.metaData;
                        if (metaData != null && metaData.getBoolean("ban_third_party_app_reading_phrase", false)) {
                            banned = true;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("PhraseUtils", "isBanThirdPartyAppReadingPhrase: " + e.getMessage());
                }
            }
            // A caller outside the two exempt packages passes only when not banned, named, and
            // equal to one of the two foreground package names PhraseUtils reports.
            if (banned || TextUtils.isEmpty(callingPackage)
                    || !(callingPackage.equals(PhraseUtils.getForegroundPackageName("mMultiWindowForegroundPackageName"))
                    || callingPackage.equals(PhraseUtils.getForegroundPackageName("mForegroundPackageName")))) {
                Log.w("PhraseProvider", "query , can not read or write phrase provider.");
                return null;
            }
        }
        // Projections naming a table are refused.
        if (projection != null) {
            // This is a substring test, so any column text containing "phrase" or "sync_info"
            // anywhere is refused.
            for (String column : projection) {
                if (column.contains("phrase") || column.contains("sync_info")) {
                    return null;
                }
            }
        }
        switch (uriMatcher.match(uri)) {
            case 1:
                cursor = queryPhrase(projection, selection, selectionArgs, sortOrder);
                break;
            case 2:
                // Same id-plus-suffix clause as delete, for example "_id=7" alone when the
                // selection is null.
                cursor = queryPhrase(projection, "_id=" + ContentUris.parseId(uri) + appendAndClause(selection), selectionArgs, sortOrder);
                break;
            case 3:
                // sync_info is readable only by this app itself, even after the earlier check
                // admitted the default input method or a foreground app.
                if (!TextUtils.equals(getCallingPackage(), this.context.getPackageName())) {
                    return null;
                }
                cursor = this.database.query("sync_info", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 4:
                Context context = this.context;
                // Clears the caller's identity so the nested read of this provider's sync_info
                // runs under this process's own identity. The finally block restores the identity
                // even if the read throws.
                long clearCallingIdentity = Binder.clearCallingIdentity();
                Cursor cursor2 = null;
                try {
                    cursor2 = context.getContentResolver().query(SyncInfoColumns.SYNC_INFO_CONTENT_URI, new String[]{"status"}, "account_name != ?", new String[]{""}, null, null);
                    // Only when exactly one row with a non-empty account_name exists is its status
                    // passed to resetSyncState; zero or several rows leave sync state untouched.
                    if (cursor2 != null && cursor2.getCount() == 1) {
                        cursor2.moveToFirst();
                        int status = cursor2.getInt(cursor2.getColumnIndex("status"));
                        PhraseUtils.resetSyncState(context, status);
                    }
                } finally {
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                    Binder.restoreCallingIdentity(clearCallingIdentity);
                }
                // Without a selection, only the words column of rows whose status is not 1 is
                // returned. With one, the caller's projection applies and the selection becomes "(
                // sel ) AND status != 1".
                if (selection == null) {
                    cursor = this.database.query("phrase", new String[]{"words"}, "status != ?  ", new String[]{String.valueOf(1)}, null, null, sortOrder);
                } else {
                    cursor = queryPhrase(projection, " ( " + selection + " ) AND status !=  1", selectionArgs, sortOrder);
                }
                Context context2 = this.context;
                Account xiaomiAccount = ExtraAccountManager.getXiaomiAccount(context2);
                // Schedules a periodic sync every two hours (7200 seconds) when an account exists
                // and none is scheduled yet; both breaks simply end the case.
                if (xiaomiAccount != null) {
                    context2.getContentResolver();
                    if (ContentResolver.getPeriodicSyncs(xiaomiAccount, "miui.phrase").size() <= 0) {
                        context2.getContentResolver();
                        ContentResolver.addPeriodicSync(xiaomiAccount, "miui.phrase", Bundle.EMPTY, TimeUnit.HOURS.toSeconds(2L));
                        break;
                    }
                }
                break;
            case 5:
                // With no selection, this returns the ids of status 0 rows; with one, the caller's
                // projection is filtered to status 0.
                if (selection == null) {
                    cursor = this.database.query("phrase", new String[]{"_id"}, "status == ?  ", new String[]{String.valueOf(0)}, null, null, sortOrder);
                    break;
                } else {
                    cursor = queryPhrase(projection, " ( " + selection + " ) AND status ==  0", selectionArgs, sortOrder);
                    break;
                }
            case 6:
                // With no selection, this returns ids whose status is neither 0 nor 3; with one,
                // only status 0 is excluded from the caller's projection.
                if (selection == null) {
                    cursor = this.database.query("phrase", new String[]{"_id"}, "status != ?  AND status != ?", new String[]{String.valueOf(0), String.valueOf(3)}, null, null, sortOrder);
                    break;
                } else {
                    cursor = queryPhrase(projection, " ( " + selection + " ) AND status !=  0", selectionArgs, sortOrder);
                    break;
                }
            default:
                break;
        }
        return cursor;
    }

    @Override // android.content.ContentProvider
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (PhraseUtils.isForeignInputMethod(this.context, getCallingPackage())) {
            Log.w("PhraseProvider", "update , can not read or write phrase provider.");
            return 0;
        }
        int match = uriMatcher.match(uri);
        int count = 0;
        try {
            if (match == 1) {
                count = this.database.update("phrase", contentValues, selection, selectionArgs);
            } else if (match == 2) {
                count = this.database.update("phrase", contentValues, "_id=" + ContentUris.parseId(uri) + appendAndClause(selection), selectionArgs);
            } else if (match == 3) {
                count = this.database.update("sync_info", contentValues, selection, selectionArgs);
            }
            if (count > 0) {
                notifyUriChanged(uri);
            }
        } catch (Exception e) {
            Log.e("PhraseProvider", "update", e);
        }
        return count;
    }

    static {
        // The # pattern accepts only digit segments, so words, synced and unsynced never reach
        // code 2, and a path such as phrase/abc matches nothing.
        uriMatcher.addURI("miui.phrase", "phrase", 1);
        uriMatcher.addURI("miui.phrase", "phrase/words", 4);
        uriMatcher.addURI("miui.phrase", "phrase/synced", 5);
        uriMatcher.addURI("miui.phrase", "phrase/unsynced", 6);
        uriMatcher.addURI("miui.phrase", "phrase/#", 2);
        uriMatcher.addURI("miui.phrase", "sync_info", 3);
    }
}
