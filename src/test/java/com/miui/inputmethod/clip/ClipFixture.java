package com.miui.inputmethod.clip;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;
import com.miui.inputmethod.InputMethodUtil;
import com.miui.inputmethod.host.ExampleInputMethod;
import com.miui.inputmethod.host.ImeHarness;
import com.miui.phrase.R;
import common.BackgroundTaskExecutor;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The example host input method for the clipboard tests, with the clipboard on its right key: its
 * own clipboard manager records the copies and the key opens the panel.
 */
public final class ClipFixture {
    public final ImeHarness h;
    public final Activity activity;
    public final EditText field;
    public final ExampleInputMethod ime;

    public ClipFixture() {
        // The clipboard service stamps a copy with the wall clock; Robolectric's stamps with its own
        // clock, so that clock is moved to the wall time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.uptimeMillis()));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                InputMethodUtil.FULL_SCREEN_KEYBOARD_RIGHT_FUNCTION, InputMethodUtil.FUNCTION_CLIPBOARD);
        com.miui.phrase.ui.PhraseUi.setConsent(true);
        try {
            h = ImeHarness.start("");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        activity = h.activity;
        field = h.field;
        ime = h.ime;
    }

    /** Copies text the way an app does; the manager hears it through the clipboard listener. */
    public void copy(String text) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ClipboardManager clipboard = (ClipboardManager) ime.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("test", text));
        settle();
    }

    /** Taps the clipboard key, which opens the clipboard and phrase panel. */
    public InputMethodClipboardPhrasePopupView openPanel() {
        ImeHarness.tap(h.find(R.id.bottom_right_btn));
        settle();
        return (InputMethodClipboardPhrasePopupView) ImeHarness.latestPopup();
    }

    /** The rows the list with that id shows. */
    public static RecyclerView list(InputMethodClipboardPhrasePopupView panel, int id) {
        return panel.getContentView().findViewById(id);
    }

    public static View row(InputMethodClipboardPhrasePopupView panel, int listId, int position, int viewId) {
        return list(panel, listId).getChildAt(position).findViewById(viewId);
    }

    /** Runs the background executor's queue and the main looper until both are idle. */
    public static void settle() {
        for (int i = 0; i < 4; i++) {
            Shadows.shadowOf(BackgroundTaskExecutor.getHandler().getLooper()).idle();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
