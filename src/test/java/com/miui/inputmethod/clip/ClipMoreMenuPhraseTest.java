package com.miui.inputmethod.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;
import com.miui.phrase.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ClipMoreMenuPhraseTest {
    private ClipFixture host;

    @After
    public void tearDown() {
        host.h.stop();
    }

    private static String phraseText(InputMethodClipboardPhrasePopupView panel) {
        return ((TextView) ClipFixture.row(panel, R.id.phrase_list, 0, R.id.phrase_text_item)).getText().toString();
    }

    @Test
    public void clipAddedToPhrasesThenEditedInPlaceAndDeleted() {
        host = new ClipFixture();
        host.copy("Meet at noon");
        InputMethodClipboardPhrasePopupView panel = host.openPanel();

        ClipFixture.row(panel, R.id.clipboard_list, 0, R.id.clipboard_item_layout).performLongClick();
        PopupWindow more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.clipboard_more_insert_phrase).performClick();
        ClipFixture.settle();
        panel.getContentView().findViewById(R.id.phrase_tab).performClick();
        assertEquals("Meet at noon", phraseText(panel));

        // while the inline editor is open the host's typing goes into it, not into the field
        ClipFixture.row(panel, R.id.phrase_list, 0, R.id.phrase_edit_button).performClick();
        host.ime.getCurrentInputConnection().commitText(" today", 1);
        panel.getContentView().findViewById(R.id.phrase_editor_save).performClick();
        ClipFixture.settle();
        assertEquals("Meet at noon today", phraseText(panel));
        assertEquals("", host.field.getText().toString());

        int phrases = ClipFixture.list(panel, R.id.phrase_list).getChildCount();
        ClipFixture.row(panel, R.id.phrase_list, 0, R.id.phrase_delete_button).performClick();
        ClipFixture.settle();
        assertEquals(phrases - 1, ClipFixture.list(panel, R.id.phrase_list).getChildCount());
        assertNotEquals("Meet at noon today", phraseText(panel));
    }
}
