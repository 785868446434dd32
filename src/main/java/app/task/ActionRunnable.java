/*
 * Packs a deferred action into a Runnable. The int action picks a branch of run(), and target and
 * argument are cast to the types that branch expects. Codes 0 through 9 each have their own case,
 * and any other code falls through to a popup configuration update. The three fields are fixed at
 * construction, so a caller must pair each code with objects of the matching types, or the casts
 * throw ClassCastException.
 */
package app.task;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MiuiSettings;
import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.widget.AppCompatImageView;

import app.dialog.InsetsListener;
import app.phrase.Phrase;
import app.phrase.PhraseDatabaseHelper;
import profile.HandlerCompat;
import profile.ProfileInstallTask;
import text.TextHelper;
import ui.view.ThemeAttributes;

import com.miui.inputmethod.ClipboardContentModel;
import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;
import com.miui.inputmethod.MiuiClipboardManager;

import java.util.ArrayList;
import java.util.Random;

import miuix.animation.Folme;
import miuix.animation.IHoverStyle;
import miuix.popupwidget.widget.PopupConfigListener;
import miuix.popupwidget.widget.MiuixPopupWindow;

import org.json.JSONArray;

public final class ActionRunnable
implements Runnable {
    /**
     * Selects the branch in run(). Any value outside 0 to 9 reaches the popup code after the
     * switch.
     */
    public final int action;
    public final Object target;
    public final Object argument;

    public ActionRunnable(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int action = this.action;
        Object argument = this.argument;
        Object target = this.target;
        switch (action) {
            case 0: {
                ((TextHelper)target).applyTypeface((Typeface)argument);
                return;
            }
            case 1: {
                Context context = (Context)argument;
                // Both handlers post to the main thread's looper. On API 28 and above the handler
                // comes from HandlerCompat.create, and on older versions a plain Handler is built.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerCompat.create(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // The task starts after five seconds plus a random delay below one second.
                int delay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new ProfileInstallTask(context, 0), delay + 5000);
                return;
            }
            case 2: {
                InputMethodClipboardPhrasePopupView.onPhraseClick((InputMethodClipboardPhrasePopupView)target, (Phrase)argument);
                return;
            }
            case 3: {
                InputMethodClipboardPhrasePopupView.onClipboardContentClick((InputMethodClipboardPhrasePopupView)target, (ClipboardContentModel)argument);
                return;
            }
            case 4: {
                MiuiClipboardManager.sendClipboardJsonArray((JSONArray)target, (Context)argument);
                return;
            }
            case 5: {
                MiuiClipboardManager.recordPrimaryClip((MiuiClipboardManager)target, (ClipboardManager)argument);
                return;
            }
            case 6: {
                PhraseDatabaseHelper helper = (PhraseDatabaseHelper)target;
                SQLiteDatabase database = (SQLiteDatabase)argument;
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                // Copies the frequent phrases stored in system settings into the phrase table
                // before the defaults are added. A null or empty list skips the copy entirely.
                ArrayList frequentPhrases = MiuiSettings.FrequentPhrases.getFrequentPhrases(helper.context);
                if (frequentPhrases != null && frequentPhrases.size() > 0) {
                    writableDatabase.beginTransaction();
                    // One ContentValues is reused for every row. Each put of words overwrites the
                    // previous value, and status is 2 for every copied row.
                    ContentValues contentValues = new ContentValues();
                    try {
                        for (String words : (ArrayList<String>)frequentPhrases) {
                            contentValues.put("words", words);
                            contentValues.put("status", 2);
                            writableDatabase.insert("phrase", null, contentValues);
                        }
                        // Marked successful only after the whole loop finishes. If anything in the
                        // loop throws, endTransaction in the finally block rolls back every copied
                        // row.
                        writableDatabase.setTransactionSuccessful();
                    }
                    finally {
                        writableDatabase.endTransaction();
                    }
                }
                // Runs on the database passed as argument, after the copy, whether or not any
                // phrases were copied.
                helper.insertDefaultPhrases(database);
                return;
            }
            case 7: {
                AppCompatImageView imageView = (AppCompatImageView)target;
                imageView.setImageDrawable(ThemeAttributes.getDrawable((Context)argument, 16843531));
                // The feedback radius and the floated effect are set on the image view, but the
                // effect is driven by hover events on its parent. The parent must be a View, or
                // the cast fails.
                Folme.useAt(imageView).hover().setFeedbackRadius(60.0f);
                Folme.useAt(imageView).hover().setEffect(IHoverStyle.HoverEffect.FLOATED_WRAPPED).handleHoverOf((View)imageView.getParent());
                return;
            }
            case 8: {
                InsetsListener insetsListener = (InsetsListener)target;
                WindowInsets rootWindowInsets = ((View)argument).getRootWindowInsets();
                // Root insets are null while the view is not attached to a window, so nothing is
                // applied in that case.
                if (rootWindowInsets == null) return;
                insetsListener.owner.applyWindowInsets(rootWindowInsets);
                return;
            }
            case 9: {
                miuix.popupwidget.widget.PopupAnchorHelper.setAnchor((miuix.popupwidget.widget.PopupAnchorHelper)target, (View)argument);
                return;
            }
        }
        // Reached for any action code not matched above. The popup takes the new configuration,
        // then closes itself only when its auto-dismiss flag is set.
        PopupConfigListener configListener = (PopupConfigListener)target;
        Configuration configuration = (Configuration)argument;
        MiuixPopupWindow popupWindow = configListener.popup;
        MiuixPopupWindow.applyConfiguration(popupWindow, configuration);
        if (!popupWindow.mAutoDismiss) return;
        popupWindow.dismiss();
    }
}
