package com.miui.inputmethod.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.PopupWindow;

import com.miui.inputmethod.InputMethodClipBubblePopupView;
import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;
import com.miui.inputmethod.host.ImeHarness;
import com.miui.phrase.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSystemClock;

/** The example host input method: copies show the bubble, the clipboard key opens the panel, a tap pastes. */
@RunWith(RobolectricTestRunner.class)
public class HostClipboardKeyTest {
    private static void copy(ImeHarness h, String text) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((ClipboardManager) h.ime.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("app", text));
        ClipFixture.settle();
    }

    @Test
    public void copiesShowTheBubbleAndTheClipboardKeyOpensThePanel() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, "full_screen_keyboard_right_function", "clipboard_phrase");
        Settings.Secure.putInt(resolver, "enable_miui_quick_paste", 1);
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.uptimeMillis()));
        ImeHarness h = ImeHarness.start("");
        // who calls the stores: the input method, under a listed input-method package
        Shadows.shadowOf(h.ime.getPackageManager()).setNameForUid(Process.myUid(), ClipFixture.IME_PACKAGE);
        Shadows.shadowOf(ShadowContentResolver.getProvider(Uri.parse("content://miui.phrase"))).setCallingPackage("com.miui.phrase");

        copy(h, "first note");
        copy(h, "second note");
        copy(h, "https://example.org/page");
        PopupWindow bubble = ImeHarness.latestPopup();
        assertTrue(bubble instanceof InputMethodClipBubblePopupView && bubble.isShowing());

        ImeHarness.tap(h.find(R.id.bottom_right_btn));
        ClipFixture.settle();
        InputMethodClipboardPhrasePopupView panel = (InputMethodClipboardPhrasePopupView) ImeHarness.latestPopup();
        assertEquals(3, ClipFixture.list(panel, R.id.clipboard_list).getChildCount());
        ClipFixture.row(panel, R.id.clipboard_list, 1, R.id.clipboard_item_layout).performClick();
        ClipFixture.settle();
        assertEquals("second note", h.field.getText().toString());
        h.stop();
    }
}
