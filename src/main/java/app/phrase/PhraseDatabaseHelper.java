/*
 * Opens one of two SQLite databases, chosen by type. Type 1 opens "phrase.db" at version 3, and
 * any other type opens "clipboard_file.db" at version 1. onCreate makes the clipboard_file table
 * for type 0 and the sync_info and phrase tables for any other type. For the latter it also queues
 * an ActionRunnable with the new database on a background executor. onUpgrade changes only the
 * phrase databases, and insertDefaultPhrases writes the phrase strings from resources in one
 * transaction.
 */
package app.phrase;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.miui.phrase.R;

import app.task.ActionRunnable;

import common.BackgroundTaskExecutor;

public final class PhraseDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Type 0 selects "clipboard_file.db" and its single clipboard_file table.
     */
    public static final int DEFAULT_TYPE = 0;
    public final Context context;
    public final int type;

    public PhraseDatabaseHelper(Context context, int type) {
        // For example, type 1 gives "phrase.db" at version 3, while type 0 gives
        // "clipboard_file.db" at version 1.
        super(context, type != 1 ? "clipboard_file.db" : "phrase.db", null, type != 1 ? 1 : 3);
        this.type = type;
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        switch (type) {
            case 0:
                // file_id is UNIQUE, so each file id can have only one row.
                database.execSQL("CREATE TABLE clipboard_file(_id INTEGER PRIMARY KEY AUTOINCREMENT,file_id TEXT UNIQUE NOT NULL DEFAULT '',file_path TEXT NOT NULL DEFAULT '' ,file_type TEXT NOT NULL DEFAULT '' ,file_name TEXT NOT NULL DEFAULT '' )");
                return;
            default:
                database.execSQL("CREATE TABLE sync_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,account_name TEXT NOT NULL,account_type TEXT NOT NULL,token TEXT ,water_marker INTEGER NOT NULL DEFAULT 0 ,latest_sync INTEGER NOT NULL DEFAULT 0 ,status INTEGER NOT NULL DEFAULT 0 ,data1 INTEGER NOT NULL DEFAULT 0 ,data2 TEXT NOT NULL DEFAULT '',data3 TEXT NOT NULL DEFAULT '',data4 TEXT )");
                // words is UNIQUE, so each phrase text is stored once.
                database.execSQL("CREATE TABLE phrase(_id INTEGER PRIMARY KEY AUTOINCREMENT,sync_id TEXT NOT NULL DEFAULT '',e_tag INTEGER NOT NULL DEFAULT 0,words TEXT UNIQUE NOT NULL DEFAULT '',status INTEGER NOT NULL DEFAULT 0 ,data1 TEXT NOT NULL DEFAULT '',data2 TEXT NOT NULL DEFAULT '',data3 TEXT ,data4 TEXT ,data5 INTEGER NOT NULL DEFAULT 0 ,data6 INTEGER NOT NULL DEFAULT 0 )");
                // Queued only after both tables exist and given the database that is being
                // created.
                BackgroundTaskExecutor.execute(new ActionRunnable(6, this, database));
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        switch (type) {
            case 0:
                break;
            default:
                // Steps 1 to 2 and 2 to 3 run in turn, so an upgrade from 1 to 3 takes both.
                if (oldVersion == 1) {
                    // SQLiteDatabase.insert returns -1 instead of throwing when a phrase already
                    // exists, so any duplicates among the defaults are skipped.
                    insertDefaultPhrases(database);
                }
                if (oldVersion <= 2 && newVersion >= 3) {
                    Log.i("PhraseDatabaseHelper", "phraseTable2UpdateTo3");
                    database.beginTransaction();
                    try {
                        // A copy of phrase with the same columns but without UNIQUE on words, so
                        // every old row can be copied into it.
                        database.execSQL("CREATE TABLE phrase_temp(_id INTEGER PRIMARY KEY AUTOINCREMENT,sync_id TEXT NOT NULL DEFAULT '',e_tag INTEGER NOT NULL DEFAULT 0,words TEXT NOT NULL DEFAULT '',status INTEGER NOT NULL DEFAULT 0 ,data1 TEXT NOT NULL DEFAULT '',data2 TEXT NOT NULL DEFAULT '',data3 TEXT ,data4 TEXT ,data5 INTEGER NOT NULL DEFAULT 0 ,data6 INTEGER NOT NULL DEFAULT 0 )");
                        // SELECT * depends on phrase and phrase_temp having the same columns in
                        // the same order.
                        database.execSQL("INSERT INTO phrase_temp SELECT * FROM phrase");
                        database.execSQL("DROP TABLE phrase");
                        database.execSQL("CREATE TABLE phrase(_id INTEGER PRIMARY KEY AUTOINCREMENT,sync_id TEXT NOT NULL DEFAULT '',e_tag INTEGER NOT NULL DEFAULT 0,words TEXT UNIQUE NOT NULL DEFAULT '',status INTEGER NOT NULL DEFAULT 0 ,data1 TEXT NOT NULL DEFAULT '',data2 TEXT NOT NULL DEFAULT '',data3 TEXT ,data4 TEXT ,data5 INTEGER NOT NULL DEFAULT 0 ,data6 INTEGER NOT NULL DEFAULT 0 )");
                        // OR REPLACE resolves rows with the same words: the row copied last
                        // replaces the earlier one. For example, two rows "hi" with _id 4 and 9
                        // leave one row behind.
                        database.execSQL("INSERT OR REPLACE INTO phrase SELECT * FROM phrase_temp");
                        database.execSQL("DROP TABLE phrase_temp");
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        database.endTransaction();
                    }
                }
        }
    }

    public final void insertDefaultPhrases(SQLiteDatabase database) {
        final String[] defaultPhrases = context.getResources().getStringArray(R.array.default_phrases);
        database.beginTransaction();
        // One ContentValues is reused, and each put replaces the words and status of the previous
        // phrase before the next insert.
        ContentValues values = new ContentValues();
        try {
            for (String phrase : defaultPhrases) {
                values.put("words", phrase);
                values.put("status", 3);
                database.insert("phrase", null, values);
            }
            // Commits only after every insert. An exception skips this line, so the finally block
            // rolls back and the exception propagates, since there is no catch.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
