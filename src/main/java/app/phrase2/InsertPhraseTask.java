/*
 * Inserts each phrase it is given as a new row at PhraseColumns.CONTENT_URI, storing only the
 * phrase's words and a status of 2.
 */
package app.phrase2;

import android.content.ContentValues;
import android.content.Context;

import app.phrase.Phrase;
import app.phrase.PhraseColumns;

public final class InsertPhraseTask extends ContextEntryTask {
    public InsertPhraseTask(Context context) {
        super(context);
    }

    @Override
    public final void processEntry(Context context, Phrase phraseEntry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("words", phraseEntry.getWords());
        // The status is fixed at 2, the same value PhraseSyncTask assigns before an upload.
        contentValues.put("status", Integer.valueOf(2));
        context.getContentResolver().insert(PhraseColumns.CONTENT_URI, contentValues);
    }
}
