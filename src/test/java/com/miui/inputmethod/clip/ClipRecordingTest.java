/*
 * Drives the example host's clipboard manager through ClipFixture copies and checks what each copy
 * leaves behind. It covers the stored list with its deduplication and type codes, the rows of a
 * panel that is already open, the settings observers being removed on stop, and the quick-paste
 * bubble with its tap-to-paste and its timeout. Each test builds its own fixture, and tearDown
 * stops the one kept in host.
 */
package com.miui.inputmethod.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miui.inputmethod.ClipboardContentModel;
import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;
import com.miui.inputmethod.MiuiClipboardManager;
import com.miui.inputmethod.host.ImeHarness;
import com.miui.phrase.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

/** What the host's clipboard manager does with each copy: the store, the open panel, the bubble. */
@RunWith(RobolectricTestRunner.class)
public class ClipRecordingTest {
    /**
     * Only fixtures kept here are stopped by tearDown; the observer test uses a local fixture and
     * stops it itself.
     */
    private ClipFixture host;

    @After
    public void tearDown() {
        if (host != null) {
            host.h.stop();
        }
    }

    @Test
    public void copiesAreStoredWithTheirTypeAndReachTheOpenPanel() {
        host = new ClipFixture();
        // The panel is opened before any copy, so its rows can only appear through the bar
        // forwarding new clips to it.
        InputMethodClipboardPhrasePopupView panel = host.openPanel();
        // the bar forwards each recorded clip to its open panel, from the recording thread
        host.copy("first note");
        host.copy("https://example.org/page");
        // Copying the same text again must not add a third entry: the store keeps two, with the
        // repeated note at index 0 and the URL at index 1.
        host.copy("first note");

        ArrayList<ClipboardContentModel> stored = MiuiClipboardManager.buildRecyclerViewDisplayList(
                MiuiClipboardManager.getClipboardData(host.ime));
        assertEquals(2, stored.size());
        // These are the type codes the store is expected to assign: 10 for the plain note and 3
        // for the URL.
        assertEquals(10, stored.get(0).getType());
        assertEquals(3, stored.get(1).getType());
        assertEquals("https://example.org/page", MiuiClipboardManager.getFirstTextInClipData(stored.get(1)));
        // The open panel must show the same two rows as the store, duplicate included only once.
        assertEquals(2, ClipFixture.list(panel, R.id.clipboard_list).getChildCount());
    }

    @Test
    public void stoppingTheHostUnregistersTheSettingsObservers() {
        ClipFixture stopped = new ClipFixture();
        // Stopping the harness before the checks means any observer still registered for the two
        // quick-paste keys would be one the stop failed to remove.
        stopped.h.stop();
        ShadowContentResolver resolver = Shadows.shadowOf(stopped.ime.getContentResolver());
        assertTrue(resolver.getContentObservers(Settings.Secure.getUriFor("enable_miui_quick_paste")).isEmpty());
        assertTrue(resolver.getContentObservers(Settings.Secure.getUriFor("input_method_cloud_clipboard_quick_paste_mode")).isEmpty());
    }

    @Test
    public void copyShowsTheBubbleATapPastesAndItClosesByItself() {
        host = new ClipFixture();
        // Turning on quick paste before the copy is what makes the copy show the bubble.
        Settings.Secure.putInt(host.ime.getContentResolver(), "enable_miui_quick_paste", 1);

        host.copy("bubble text");
        PopupWindow bubble = ImeHarness.latestPopup();
        assertTrue(bubble.isShowing());
        assertEquals("bubble text", ((TextView) bubble.getContentView().findViewById(R.id.cloud_content)).getText().toString());
        // A tap inside the bubble pastes its text into the field and closes it, which the next two
        // checks confirm.
        bubble.getContentView().findViewById(R.id.cloud_inside_view).performClick();
        assertEquals("bubble text", host.field.getText().toString());
        assertFalse(bubble.isShowing());

        host.copy("left alone");
        PopupWindow second = ImeHarness.latestPopup();
        assertTrue(second.isShowing());
        // Advancing the main looper by four seconds runs the delayed dismissal, so a bubble nobody
        // taps closes by itself within that time.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(second.isShowing());
    }
}
