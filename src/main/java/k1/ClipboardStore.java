package k1;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.floating.FloatingWindowHelper;
import com.miui.inputmethod.ClipDataItemModel;
import com.miui.inputmethod.ClipboardContentModel;
import com.miui.inputmethod.MiuiClipboardManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The clipboard history store behind InputProvider: the clip list is kept Base64-encoded in the
 * clipboard_cipher_list preference, newest first, without duplicates and with at most
 * MAX_CLIPBOARD_LIST_SIZE clips; the copied files of clips that leave the list are deleted.
 */
public final class ClipboardStore {
    private static final String TAG = "ClipboardStore";
    private static final String KEY_LIST = "clipboard_cipher_list";

    /** kind is the number the caller passes; the store does not read it. */
    public ClipboardStore(int kind) {
    }

    /**
     * Saves one clip (singleJson) in front of the stored list, or replaces the list with a whole
     * one (jsonArray). Returns the save result Bundle{putSuccess}.
     */
    public Bundle saveClipboardCipherText(Context context, SQLiteDatabase database, Bundle extras) {
        String singleJson = extras.getString(MiuiClipboardManager.KEY_SINGLE_JSON);
        String jsonArray = extras.getString(MiuiClipboardManager.KEY_JSON_ARRAY);
        ArrayList<ClipboardContentModel> saved = MiuiClipboardManager.jsonToBeanList(readList(context));
        LinkedHashSet<ClipboardContentModel> clips = new LinkedHashSet<>();
        try {
            if (!TextUtils.isEmpty(singleJson)) {
                clips.add(ClipboardContentModel.fromJSONObject(new JSONObject(singleJson)));
                clips.addAll(saved);
            } else if (jsonArray != null) {
                clips.addAll(MiuiClipboardManager.jsonToBeanList(jsonArray));
            } else {
                Bundle result = new Bundle();
                result.putBoolean("putSuccess", false);
                return result;
            }
        } catch (JSONException e) {
            Log.e(TAG, "saveClipboardCipherText: bad clip", e);
            Bundle result = new Bundle();
            result.putBoolean("putSuccess", false);
            return result;
        }
        ArrayList<ClipboardContentModel> list = new ArrayList<>(clips);
        list.sort((o1, o2) -> Long.compare(o2.getTime(), o1.getTime()));
        while (list.size() > MiuiClipboardManager.MAX_CLIPBOARD_LIST_SIZE) {
            list.remove(list.size() - 1);
        }
        for (ClipboardContentModel old : saved) {
            if (!list.contains(old) && !TextUtils.isEmpty(old.getContent()) && database != null) {
                deleteClipboardContent(context, old.getContent(), database);
            }
        }
        JSONArray json = new JSONArray();
        for (ClipboardContentModel model : list) {
            json.put(model.toJSONObject());
        }
        return MiuiClipboardManager.convertAndSaveClipboardList(context, json.toString(), KEY_LIST);
    }

    private static String readList(Context context) {
        String saved = context.getSharedPreferences("sp_name_clip_board", 0).getString(KEY_LIST, "");
        return TextUtils.isEmpty(saved) ? "" : new String(Base64.decode(saved.getBytes(), Base64.DEFAULT));
    }

    /**
     * Deletes the clipboard_file rows of the items in content (a clip's JSON array) and the
     * copied files in the app's clipboard cache. True when anything was removed.
     */
    public static boolean deleteClipboardContent(Context context, String content, SQLiteDatabase database) {
        boolean removed = false;
        String cacheDir = FloatingWindowHelper.clipboardCacheDir(context);
        try {
            JSONArray items = new JSONArray(content);
            for (int i = 0; i < items.length(); i++) {
                ClipDataItemModel item = ClipDataItemModel.fromJSONObject(new JSONObject(items.get(i).toString()));
                if (TextUtils.isEmpty(item.getFileUri())) {
                    continue;
                }
                String[] fileId = {Uri.decode(item.getFileUri())};
                try (Cursor cursor = database.query("clipboard_file", new String[]{"file_path"}, "file_id = ?",
                        fileId, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        File file = new File(cursor.getString(0));
                        if (file.getCanonicalPath().startsWith(new File(cacheDir).getCanonicalPath() + File.separator)) {
                            removed |= file.delete();
                        }
                    }
                }
                removed |= database.delete("clipboard_file", "file_id = ?", fileId) > 0;
            }
        } catch (JSONException | IOException e) {
            Log.e(TAG, "deleteClipboardContent", e);
        }
        return removed;
    }
}
