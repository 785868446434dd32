package com.miui.inputmethod.clip;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;
import com.miui.phrase.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ClipboardPanelTest {
    private ClipFixture host;

    @After
    public void tearDown() {
        host.h.stop();
    }

    @Test
    public void panelListsClipsNewestFirstWithPhrasesAndPastesThem() {
        host = new ClipFixture();
        host.copy("first note");
        host.copy("second note");
        host.copy("https://example.org/page");
        host.addPhrase("On my way");

        InputMethodClipboardPhrasePopupView panel = host.openPanel();
        assertEquals(3, ClipFixture.list(panel, R.id.clipboard_list).getChildCount());
        TextView newest = (TextView) ClipFixture.row(panel, R.id.clipboard_list, 0, R.id.clipboard_text_item_top);
        assertEquals("https://example.org/page", newest.getText().toString());

        ClipFixture.row(panel, R.id.clipboard_list, 2, R.id.clipboard_item_layout).performClick();
        ClipFixture.settle();
        assertEquals("first note", host.field.getText().toString());

        panel.getContentView().findViewById(R.id.phrase_tab).performClick();
        ClipFixture.row(panel, R.id.phrase_list, 0, R.id.phrase_item_layout).performClick();
        assertEquals("first noteOn my way", host.field.getText().toString());

        ClipFixture.row(panel, R.id.clipboard_list, 0, R.id.clipboard_type_layout).performClick();
        Intent opened = Shadows.shadowOf(host.ime.getApplication()).getNextStartedActivity();
        assertEquals("https://example.org/page", opened.getDataString());
    }
}
