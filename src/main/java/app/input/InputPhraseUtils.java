package app.input;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import k1.ClipboardStore;

/**
 * Clip file helpers for the input method side.
 */
public final class InputPhraseUtils {

    /** Deletes the stored files of one clip's content. */
    public static void deleteClipFile(Context context, String content, SQLiteDatabase database) {
        ClipboardStore.deleteClipboardContent(context, content, database);
    }
}
