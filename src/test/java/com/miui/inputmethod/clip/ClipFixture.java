package com.miui.inputmethod.clip;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContentResolver;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.phrase.PhraseColumns;

import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;
import com.miui.inputmethod.MiuiClipboardManager;
import com.miui.inputmethod.PhraseInputConnection;
import com.miui.provider.InputProvider;
import com.miui.provider.PhraseProvider;

import common.BackgroundTaskExecutor;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A host for the clipboard tests: an input method typing into an EditText of an activity, which is
 * the default input method under one of the listed input-method packages, and the two stores as
 * that input method reaches them.
 */
public final class ClipFixture {
    public static final String IME_PACKAGE = "com.baidu.input_mi";

    public final Activity activity;
    public final EditText field;
    public final FixtureIme ime;
    public final InputProvider inputProvider;
    public final PhraseProvider phraseProvider;

    public ClipFixture() {
        // The clipboard service stamps a copy with the wall clock; Robolectric's stamps with its own
        // clock, so that clock is moved to the wall time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.uptimeMillis()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(field);
        activity.setContentView(root);
        ContentResolver resolver = activity.getContentResolver();
        Settings.Secure.putString(resolver, "default_input_method", IME_PACKAGE + "/.ExampleIme");
        // the store asks the package manager who calls: on a device, the input method's own uid
        Shadows.shadowOf(activity.getPackageManager()).setNameForUid(android.os.Process.myUid(), IME_PACKAGE);
        inputProvider = Robolectric.setupContentProvider(InputProvider.class, "com.miui.phrase.input.provider");
        Shadows.shadowOf(inputProvider).setCallingPackage(IME_PACKAGE);
        phraseProvider = Robolectric.setupContentProvider(PhraseProvider.class, "miui.phrase");
        Shadows.shadowOf(phraseProvider).setCallingPackage(IME_PACKAGE);
        ime = Robolectric.buildService(FixtureIme.class).get();
        ime.field = field;
    }

    /** Copies text the way an app does; the manager hears it through the clipboard listener. */
    public void copy(String text) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ClipboardManager clipboard = (ClipboardManager) ime.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("test", text));
        settle();
    }

    /** Stores a phrase as the input method would. */
    public void addPhrase(String words) {
        ContentValues values = new ContentValues();
        values.put("words", words);
        values.put("status", 2);
        ime.getContentResolver().insert(PhraseColumns.CONTENT_URI, values);
    }

    /** Opens the clipboard and phrase panel over the activity's window, as the clipboard key does. */
    public InputMethodClipboardPhrasePopupView openPanel() {
        InputMethodClipboardPhrasePopupView panel = new InputMethodClipboardPhrasePopupView(ime, ime, false);
        panel.initPopupWindow(activity.getWindow().getDecorView());
        settle();
        return panel;
    }

    /** The rows the list with that id shows. */
    public static RecyclerView list(InputMethodClipboardPhrasePopupView panel, int id) {
        return panel.getContentView().findViewById(id);
    }

    public static View row(InputMethodClipboardPhrasePopupView panel, int listId, int position, int viewId) {
        return list(panel, listId).getChildAt(position).findViewById(viewId);
    }

    /** Waits for the clipboard list writes queued so far and what they queued, then settles. */
    public static void awaitClipboardWrites() {
        CountDownLatch done = new CountDownLatch(1);
        MiuiClipboardManager.runAfterClipboardWrites(done::countDown);
        try {
            done.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /** Runs the background executor's queue and the main looper until both are idle. */
    public static void settle() {
        for (int i = 0; i < 4; i++) {
            Shadows.shadowOf(BackgroundTaskExecutor.getHandler().getLooper()).idle();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static class FixtureIme extends InputMethodService {
        EditText field;

        @Override
        public InputConnection getCurrentInputConnection() {
            InputConnection editor = InputMethodClipboardPhrasePopupView.getActiveEditorInputConnection();
            return editor != null ? editor : new PhraseInputConnection(field, true);
        }

        @Override
        public EditorInfo getCurrentInputEditorInfo() {
            EditorInfo info = new EditorInfo();
            info.packageName = "com.example.notes";
            return info;
        }

        @Override
        public boolean isInputViewShown() {
            return true;
        }
    }
}
