package com.miui.phrase.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.phrase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhrasePopupPickTest {

    @Test
    public void clientGetsPopupOfItsPhrasesAndThePickedOne() throws Exception {
        PopupClient client = new PopupClient(true, "On my way", "Call you later", "Thanks");
        PopupClient.Callback callback = new PopupClient.Callback();
        Rect anchor = new Rect(100, 300, 500, 360);
        client.request(callback, anchor, new Rect(0, 0, 1080, 2000));

        assertTrue(client.service.dialog.isShowing());
        ListView list = client.service.dialog.findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Row backgrounds: first, middle, last.
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals(i, row.getBackground().getLevel());
        }
        // The card sits right below the anchor, starting at its centre.
        FrameLayout.LayoutParams card = (FrameLayout.LayoutParams)
                client.service.dialog.findViewById(R.id.card_view).getLayoutParams();
        assertEquals(anchor.centerX(), card.leftMargin);
        assertEquals(anchor.bottom - client.service.dialog.getStatusBarHeight(), card.topMargin);

        int pos = -1;
        for (int i = 0; i < 3; i++) {
            if ("Call you later".equals(list.getAdapter().getItem(i))) {
                pos = i;
            }
        }
        list.performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[1:Call you later, 2]", callback.calls.toString());
        assertFalse(client.service.dialog.isShowing());
        assertEquals(0, client.closeReceivers());
    }
}
