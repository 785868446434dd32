/*
 * Backs up and restores the phrase list through Java serialization. onFullBackup reads every
 * provider row, turns each into a PhraseEntityImpl and writes the whole ArrayList as one object.
 * onDataRestore reads that object back, accepting only ArrayList and PhraseEntityImpl classes, and
 * bulk-inserts the words as new rows with status 2. Both return 0 on success and 1 when their work
 * fails, while exceptions from closing streams propagate.
 */
package com.miui.phrase.backup;

import app.phrase.Phrase;
import app.phrase.PhraseColumns;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.miui.provider.PhraseEntityImpl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

import miui.app.backup.BackupMeta;
import miui.app.backup.FullBackupAgent;

import app.phrase2.PhraseUtils;

public class PhraseBackupAgent extends FullBackupAgent {
    private static final Uri CONTENT_SYNC_URI = PhraseColumns.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();

    /**
     * Reports version 1 whatever defaultVersion is passed.
     */
    public final int getVersion(int defaultVersion) {
        return 1;
    }

    public final int onDataRestore(BackupMeta backupMeta, ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        long currentTimeMillis = System.currentTimeMillis();
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        // Stays empty if reading throws, so an unreadable backup falls into the size check below
        // and returns 1.
        List entryList = new ArrayList();
        try {
            fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            // The backup holds an ArrayList of PhraseEntityImpl; no other class is read.
            objectInputStream = new ObjectInputStream(fileInputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!ArrayList.class.getName().equals(desc.getName()) && !PhraseEntityImpl.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a phrase backup class");
                    }
                    return super.resolveClass(desc);
                }
            };
            entryList = PhraseUtils.toEntryList(objectInputStream.readObject());
        } catch (ClassNotFoundException e) {
            Log.e("PhraseBackupAgent", "readOutBackup:ClassNotFoundException ", e);
        } catch (IOException e) {
            Log.e("PhraseBackupAgent", "readOutBackup:IOException ", e);
        } finally {
            // Close failures are not caught and leave the method as IOException.
            if (objectInputStream != null) {
                objectInputStream.close();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
        Log.i("PhraseBackupAgent", "readOutBackup: " + (System.currentTimeMillis() - currentTimeMillis));
        Log.i("PhraseBackupAgent", "restorePhraseEntities.size(): " + entryList.size());
        if (entryList.size() == 0) {
            Log.e("PhraseBackupAgent", "onDataRestore:restorePhraseEntities = null");
            return 1;
        }
        currentTimeMillis = System.currentTimeMillis();
        if (!entryList.isEmpty()) {
            // Only words are restored, each row with status 2; the backed-up _id, sync_id and
            // e_tag are not passed. Each entry is cast to Phrase, so an entry of another type
            // throws ClassCastException.
            ContentValues[] contentValuesArr = new ContentValues[entryList.size()];
            for (int i = 0; i < entryList.size(); i++) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("words", ((Phrase) entryList.get(i)).getWords());
                contentValues.put("status", Integer.valueOf(2));
                contentValuesArr[i] = contentValues;
            }
            getContentResolver().bulkInsert(PhraseColumns.CONTENT_URI, contentValuesArr);
        }
        Log.i("PhraseBackupAgent", "insert: " + (System.currentTimeMillis() - currentTimeMillis));
        return 0;
    }

    public final int onFullBackup(ParcelFileDescriptor parcelFileDescriptor, int version) throws IOException {
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            // All five columns are read for PhraseEntityImpl.valueOf. Any failure while reading
            // closes the cursor and rethrows, so nothing is written to the backup.
            cursor = getContentResolver().query(PhraseColumns.CONTENT_URI, new String[]{"_id", "sync_id", "e_tag", "words", "status"}, null, null, null, null);
            while (cursor.moveToNext()) {
                arrayList.add(PhraseEntityImpl.valueOf(cursor));
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        cursor.close();
        Log.i("PhraseBackupAgent", "onFullBackup: " + (System.currentTimeMillis() - currentTimeMillis));
        FileOutputStream fileOutputStream = null;
        try {
            // The whole list goes out as one serialized object, matching the single readObject on
            // restore.
            fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(arrayList);
            // The result is fixed before the finally block closes both streams, but an IOException
            // from close still propagates.
            return 0;
        } catch (FileNotFoundException e) {
            Log.e("PhraseBackupAgent", "writeToBackup:FileNotFoundException ", e);
            return 1;
        } catch (IOException e) {
            Log.e("PhraseBackupAgent", "writeToBackup:IOException ", e);
            return 1;
        } finally {
            if (objectOutputStream != null) {
                objectOutputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }
}
