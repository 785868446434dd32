/*
 * Static helpers for the phrase content provider and its sync bookkeeping. The sync helpers change
 * phrase rows by their status and sync_id columns. resetSyncState clears the sync info and,
 * depending on the status code, deletes rows or re-marks them through clearPendingPhrases.
 * syncEntry sends one phrase to uploadEntry, applyRemoteEdit or applyLocalEdit. Other helpers read
 * the default input method's package, read a field of a foreground-info object by reflection,
 * check a stored network flag, and compare an array with the locale's default phrases.
 */
package app.phrase2;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import app.phrase.Phrase;
import app.phrase.PhraseColumns;
import app.phrase.SyncInfoColumns;

import com.miui.phrase.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class PhraseUtils {
    /**
     * resetSyncState returns at once for this value.
     */
    public static final int STATUS_IDLE = 0;
    /**
     * Two hours; XiaomiAccountSyncTask marks a sync as forced when the last one is older than
     * this.
     */
    public static final long SYNC_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(2L);

    /**
     * Returns null for anything that is not a List. Each element is cast to Phrase, so a
     * non-Phrase element throws ClassCastException, while null elements are kept as null.
     */
    public static ArrayList<Phrase> toEntryList(Object obj) {
        ArrayList<Phrase> arrayList = new ArrayList<>();
        if (!(obj instanceof List)) {
            return null;
        }
        Iterator it = ((List) obj).iterator();
        while (it.hasNext()) {
            arrayList.add(Phrase.class.cast(it.next()));
        }
        return arrayList;
    }

    /**
     * Status 0 does nothing. Otherwise, if exactly one sync-info row has a non-empty account_name,
     * its status is set to the given value. Phrase rows are then cleaned by status: 2 deletes
     * synced rows whose status is not 2 and then runs clearPendingPhrases; 4 deletes every phrase;
     * 1 only runs clearPendingPhrases; other values leave phrases alone. Finally every sync-info
     * row is deleted.
     */
    public static void resetSyncState(Context context, int status) {
        if (status == 0) {
            return;
        }
        String str = "";
        String[] strArr = {str};
        Cursor cursorQuery = null;
        try {
            cursorQuery = context.getContentResolver().query(SyncInfoColumns.SYNC_INFO_CONTENT_URI, new String[]{"_id"}, "account_name != ?", strArr, null, null);
            // With zero or several matching rows no status is written, but the cleanup below still
            // runs.
            if (cursorQuery != null && cursorQuery.getCount() == 1) {
                cursorQuery.moveToFirst();
                String[] strArr2 = {String.valueOf(cursorQuery.getLong(cursorQuery.getColumnIndex("_id")))};
                ContentValues contentValues = new ContentValues();
                contentValues.put("status", Integer.valueOf(status));
                context.getContentResolver().update(SyncInfoColumns.SYNC_INFO_CONTENT_URI, contentValues, "_id == ?", strArr2);
            }
        } finally {
            if (cursorQuery != null) {
                cursorQuery.close();
            }
        }
        if (status == 2) {
            context.getContentResolver().delete(PhraseColumns.CONTENT_URI, "sync_id != ? AND status != ? ", new String[]{str, String.valueOf(2)});
            clearPendingPhrases(context);
        } else if (status == 4) {
            context.getContentResolver().delete(PhraseColumns.CONTENT_URI, null, null);
        } else if (status == 1) {
            clearPendingPhrases(context);
        }
        context.getContentResolver().delete(SyncInfoColumns.SYNC_INFO_CONTENT_URI, null, null);
    }

    /**
     * Rows with a sync_id and a status other than 1 lose their sync_id, get e_tag 0 and status 2;
     * then every status-1 row is deleted. Example: a row with sync_id x and status 0 becomes
     * status 2 with no sync_id, and a status-1 row is removed.
     */
    public static void clearPendingPhrases(Context context) {
        String[] strArr = {"", String.valueOf(1)};
        ContentValues contentValues = new ContentValues();
        contentValues.put("sync_id", "");
        contentValues.put("e_tag", (Long) 0L);
        contentValues.put("status", (Integer) 2);
        context.getContentResolver().update(PhraseColumns.CONTENT_URI, contentValues, "sync_id != ? AND status != ? ", strArr);
        context.getContentResolver().delete(PhraseColumns.CONTENT_URI, "status = ? ", new String[]{String.valueOf(1)});
    }

    /**
     * Sets status 1 on the passed object before each call, so only the status-1 branches of the
     * callee run. No sync_id goes to uploadEntry; with a sync_id, status 0 goes to applyRemoteEdit
     * and status 2 to applyLocalEdit. Any other status is left unchanged and nothing is written.
     */
    public static void syncEntry(Context context, Phrase phrase) {
        if (TextUtils.isEmpty(phrase.getSyncId())) {
            phrase.setStatus(1);
            uploadEntry(context, phrase);
        } else if (phrase.getStatus() == 0) {
            phrase.setStatus(1);
            applyRemoteEdit(context, phrase);
        } else if (phrase.getStatus() == 2) {
            phrase.setStatus(1);
            applyLocalEdit(context, phrase);
        }
    }

    /**
     * The setting holds a component name "package/class", and only the package part before '/'
     * is returned. A null setting yields "".
     */
    public static String getDefaultInputMethodPackage(Context context) {
        String string = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
        if (!TextUtils.isEmpty(string)) {
            // Needs a '/' in the value; without one indexOf returns -1 and substring throws.
            // Example: pkg.ime/.Svc yields pkg.ime.
            string = string.substring(0, string.indexOf('/'));
        }
        return string == null ? "" : string;
    }

    /**
     * Reads the field named by fieldName from the foreground-info object by reflection. Returns null if
     * the class, method or field is absent or the value is null, and every failure is logged
     * instead of thrown.
     */
    public static String getForegroundPackageName(String fieldName) {
        String result = null;
        try {
            Class<?> cls;
            try {
                cls = Class.forName("miui.process.ProcessManager");
            } catch (ClassNotFoundException e2) {
                e2.printStackTrace();
                cls = null;
            }
            Object objInvoke;
            if (cls != null) {
                try {
                    Method declaredMethod = cls.getDeclaredMethod("getForegroundInfo", new Class[0]);
                    declaredMethod.setAccessible(true);
                    // The method is invoked with a null receiver, so it must be static; an
                    // instance method throws NullPointerException, which the outer catch logs.
                    objInvoke = declaredMethod.invoke(null, new Object[0]);
                } catch (NoSuchMethodException e3) {
                    e3.printStackTrace();
                    objInvoke = null;
                } catch (IllegalAccessException e4) {
                    e4.printStackTrace();
                    objInvoke = null;
                } catch (InvocationTargetException e5) {
                    e5.printStackTrace();
                    objInvoke = null;
                }
            } else {
                objInvoke = null;
            }
            Object fieldValue;
            if (objInvoke != null) {
                try {
                    // getDeclaredField looks only at the object's own class, so a field declared
                    // in a superclass is reported as missing and the result is null.
                    Field declaredField = objInvoke.getClass().getDeclaredField(fieldName);
                    declaredField.setAccessible(true);
                    fieldValue = declaredField.get(objInvoke);
                } catch (NoSuchFieldException e6) {
                    e6.printStackTrace();
                    fieldValue = null;
                } catch (IllegalAccessException e7) {
                    e7.printStackTrace();
                    fieldValue = null;
                }
            } else {
                fieldValue = null;
            }
            if (fieldValue != null) {
                // Any field type is turned into a string by its toString.
                result = fieldValue.toString();
            }
        } catch (Exception e10) {
            Log.e("PhraseUtils", "getForegroundPackageName exception: ", e10);
        }
        return result;
    }

    public static boolean isNetAllowed(Context context) {
        // True only when the stored int is exactly 1; a missing key reads as -1, so the default is
        // not allowed. The preference file and the key use the same name.
        return context.getSharedPreferences("key_net_connect_allow_status", 0).getInt("key_net_connect_allow_status", -1) == 1;
    }

    public static boolean isDefaultPhrasesChanged(Context context, String[] phrases, Locale locale) {
        Resources resources = context.getResources();
        String[] stringArray = null;
        if (resources != null) {
            // The current configuration is copied with the requested locale, so default_phrases is
            // read for that locale without changing the app's own resources.
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            Resources resources2 = context.createConfigurationContext(configuration).getResources();
            if (resources2 != null) {
                stringArray = resources2.getStringArray(R.array.default_phrases);
            }
        }
        // If resources are unavailable, the comparison is against null: a null array counts as
        // unchanged and any non-null array as changed. Otherwise the order and text of every
        // element must match.
        return !Arrays.equals(phrases, stringArray);
    }

    public static boolean isForeignInputMethod(Context context, String packageName) {
        // True only when packageName is neither this app's package nor the default input method's
        // package; a null packageName counts as foreign.
        return !TextUtils.equals(context.getPackageName(), packageName) && !TextUtils.equals(packageName, getDefaultInputMethodPackage(context));
    }

    /**
     * Status 2 writes words and status only to the row with this id and no sync_id; status 1
     * deletes that row only if it has no sync_id. If nothing matched, words and status are written
     * to the row by id alone. Example: status 1 on a row with sync_id x deletes nothing, so that
     * row is set to status 1 instead.
     */
    public static void uploadEntry(Context context, Phrase phrase) {
        String[] strArr = {String.valueOf(phrase.getId()), ""};
        ContentValues contentValues = new ContentValues();
        contentValues.put("words", phrase.getWords());
        contentValues.put("status", Integer.valueOf(phrase.getStatus()));
        int changed = 0;
        if (phrase.getStatus() == 2) {
            changed = context.getContentResolver().update(PhraseColumns.CONTENT_URI, contentValues, "_id = ?  AND sync_id = ? ", strArr);
        } else if (phrase.getStatus() == 1) {
            changed = context.getContentResolver().delete(PhraseColumns.CONTENT_URI, "_id = ?  AND sync_id = ? ", strArr);
        }
        if (changed == 0) {
            context.getContentResolver().update(PhraseColumns.CONTENT_URI, contentValues, "_id = ? ", new String[]{String.valueOf(phrase.getId())});
        }
    }

    /**
     * Status 2 writes words and status by id. Status 1 sets status 1 on the row if it has a
     * sync_id, and deletes the row if it has none. Any other status writes nothing.
     */
    public static void applyLocalEdit(Context context, Phrase phrase) {
        int status = phrase.getStatus();
        if (status != 1) {
            if (status == 2) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("words", phrase.getWords());
                contentValues.put("status", Integer.valueOf(status));
                context.getContentResolver().update(PhraseColumns.CONTENT_URI, contentValues, "_id = ? ", new String[]{String.valueOf(phrase.getId())});
                return;
            }
            return;
        }
        String[] strArr = {String.valueOf(phrase.getId()), ""};
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", Integer.valueOf(status));
        if (context.getContentResolver().update(PhraseColumns.CONTENT_URI, contentValues, "_id = ? AND sync_id != ? ", strArr) == 0) {
            context.getContentResolver().delete(PhraseColumns.CONTENT_URI, "_id = ? ", new String[]{String.valueOf(phrase.getId())});
        }
    }

    /**
     * Status 2 writes words and status by id and, when no row matched, inserts a new row holding
     * only those two values. Status 1 sets status 1 by id. Any other status writes nothing.
     */
    public static void applyRemoteEdit(Context context, Phrase phrase) {
        int status = phrase.getStatus();
        if (status != 1) {
            if (status == 2) {
                String[] strArr = {String.valueOf(phrase.getId())};
                ContentValues contentValues = new ContentValues();
                contentValues.put("words", phrase.getWords());
                contentValues.put("status", Integer.valueOf(status));
                if (context.getContentResolver().update(PhraseColumns.CONTENT_URI, contentValues, "_id = ?  ", strArr) == 0) {
                    context.getContentResolver().insert(PhraseColumns.CONTENT_URI, contentValues);
                    return;
                }
                return;
            }
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", Integer.valueOf(status));
        context.getContentResolver().update(PhraseColumns.CONTENT_URI, contentValues, "_id = ? ", new String[]{String.valueOf(phrase.getId())});
    }
}
