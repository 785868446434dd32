/*
 * Deletes the stored files behind clipboard entries when run as a Runnable. For each model with
 * non-empty content, it calls InputPhraseUtils.deleteClipFile with the context and the database.
 * It does nothing below API level 29 or when the database is null. Any exception ends the loop and
 * is logged, so the remaining entries are skipped.
 */
package app.phrase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.miui.inputmethod.ClipboardContentModel;

import java.util.List;

import app.input.InputPhraseUtils;

public final class ClipFileDeleteTask implements Runnable {
    public final Context context;
    public final SQLiteDatabase database;
    public final InputPhraseUtils helper;
    public final List models;

    public ClipFileDeleteTask(InputPhraseUtils helper, Context context, SQLiteDatabase database, List models) {
        this.helper = helper;
        this.context = context;
        this.database = database;
        this.models = models;
    }

    @Override
    public final void run() {
        Context context = this.context;
        List<ClipboardContentModel> models = this.models;
        // A null helper throws a NullPointerException here, outside the try, so it is not caught
        // and logged.
        this.helper.getClass();
        try {
            if (Build.VERSION.SDK_INT < 29 || database == null) {
                return;
            }
            for (ClipboardContentModel model : models) {
                String content = model.getContent();
                if (!TextUtils.isEmpty(content)) {
                    InputPhraseUtils.deleteClipFile(context, content, database);
                }
            }
        } catch (Exception e) {
            Log.e("InputPhraseUtils", "deleteClipDataFile ", e);
        }
    }
}
