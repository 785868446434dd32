package com.miui.inputmethod.clip;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.miui.inputmethod.ClipboardContentModel;
import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;
import com.miui.inputmethod.MiuiClipboardManager;
import com.miui.phrase.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordClipTest {
    private ClipFixture host;

    @After
    public void tearDown() {
        host.h.stop();
    }

    @Test
    public void copiesAreStoredWithTheirTypeAndReachTheOpenPanel() {
        host = new ClipFixture();
        InputMethodClipboardPhrasePopupView panel = host.openPanel();
        // the bar forwards each recorded clip to its open panel, from the recording thread
        host.copy("first note");
        host.copy("https://example.org/page");
        host.copy("first note");

        ArrayList<ClipboardContentModel> stored = MiuiClipboardManager.buildRecyclerViewDisplayList(
                MiuiClipboardManager.getClipboardData(host.ime));
        assertEquals(2, stored.size());
        assertEquals(10, stored.get(0).getType());
        assertEquals(3, stored.get(1).getType());
        assertEquals("https://example.org/page", MiuiClipboardManager.getFirstTextInClipData(stored.get(1)));

        assertEquals(2, ClipFixture.list(panel, R.id.clipboard_list).getChildCount());
        TextView newest = (TextView) ClipFixture.row(panel, R.id.clipboard_list, 0, R.id.clipboard_text_item_top);
        assertEquals("first note", newest.getText().toString());
    }
}
