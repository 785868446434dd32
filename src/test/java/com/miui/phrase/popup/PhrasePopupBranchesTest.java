/*
 * Drives PhraseService's popup through PopupClient, which seeds the provider and sends the binder
 * request, then checks the card it shows and what comes back. Each test builds its own client with
 * a consent flag and a list of phrases and calls request with the same anchor and window
 * rectangles. It then inspects client.service.dialog, the activities the app started, toasts, the
 * callback codes recorded and the close receivers still registered. The branches covered are
 * picking a phrase, a system-dialog close, the add and edit buttons, the twenty-phrase limit, an
 * empty list and missing consent.
 */
package com.miui.phrase.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.phrase.AddPhraseActivity;
import com.miui.phrase.CtaActivity;
import com.miui.phrase.PhraseEditActivity;
import com.miui.phrase.R;
import com.miui.phrase.ui.PhraseUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhrasePopupBranchesTest {
    /**
     * Anchor of the text in window coordinates: its centre x is (100 + 500) / 2 = 300 and its
     * bottom is 360, which the card position checks below use.
     */
    private static final Rect ANCHOR = new Rect(100, 300, 500, 360);
    /**
     * Window bounds sent with every request; no test varies them.
     */
    private static final Rect WINDOW = new Rect(0, 0, 1080, 2000);

    @Test
    public void clientGetsPopupOfItsPhrasesAndThePickedOne() throws Exception {
        PopupClient client = new PopupClient(true, "On my way", "Call you later", "Thanks");
        PopupClient.Callback callback = new PopupClient.Callback();
        client.request(callback, ANCHOR, WINDOW);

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
        // With ANCHOR the left margin is 300, and the top margin is 360 less the status bar
        // height, so the card's margins are measured from below the status bar.
        assertEquals(ANCHOR.centerX(), card.leftMargin);
        assertEquals(ANCHOR.bottom - client.service.dialog.getStatusBarHeight(), card.topMargin);

        // Finds the row by its text rather than assuming the rows keep the insert order; pos stays
        // -1 if no row matches.
        int pos = -1;
        for (int i = 0; i < 3; i++) {
            if ("Call you later".equals(list.getAdapter().getItem(i))) {
                pos = i;
            }
        }
        list.performItemClick(null, pos, pos);
        // Runs what the click posted to the main thread before the callback and the dialog are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Code 1 carries the picked phrase, and code 2 follows once the card closes.
        assertEquals("[1:Call you later, 2]", callback.calls.toString());
        assertFalse(client.service.dialog.isShowing());
        // The card's PhraseCloseReceiver must be unregistered once the card is dismissed.
        assertEquals(0, client.closeReceivers());
    }

    @Test
    public void systemCloseClosesTheCard() throws Exception {
        PopupClient client = new PopupClient(true, "a", "b");
        PopupClient.Callback callback = new PopupClient.Callback();
        client.request(callback, ANCHOR, WINDOW);

        // The popup listens for this system broadcast; only code 2 arrives because no phrase was
        // picked.
        client.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(client.service.dialog.isShowing());
        assertEquals("[2]", callback.calls.toString());
        assertEquals(0, client.closeReceivers());
    }

    @Test
    public void addAndEditButtonsOpenTheirScreens() throws Exception {
        PopupClient client = new PopupClient(true, "a");
        client.request(new PopupClient.Callback(), ANCHOR, WINDOW);
        client.service.dialog.findViewById(R.id.add_phrase).performClick();
        Intent add = shadowOf(client.app).getNextStartedActivity();
        assertEquals(AddPhraseActivity.class.getName(), add.getComponent().getClassName());
        // Exact match: the intent carries these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, add.getFlags());
        assertFalse(client.service.dialog.isShowing());

        // A new request after the add button closed the card builds a fresh card, this time for
        // the edit button.
        client.request(new PopupClient.Callback(), ANCHOR, WINDOW);
        client.service.dialog.findViewById(R.id.edit_phrase).performClick();
        Intent edit = shadowOf(client.app).getNextStartedActivity();
        assertEquals(PhraseEditActivity.class.getName(), edit.getComponent().getClassName());
    }

    @Test
    public void addAtTwentyPhrasesShowsTheLimit() throws Exception {
        // Twenty phrases is the count at which the add button refuses, matching the number the
        // toast text is built with.
        String[] phrases = new String[20];
        for (int i = 0; i < 20; i++) {
            phrases[i] = "phrase " + i;
        }
        PopupClient client = new PopupClient(true, phrases);
        client.request(new PopupClient.Callback(), ANCHOR, WINDOW);
        client.service.dialog.findViewById(R.id.add_phrase).performClick();
        assertNull(shadowOf(client.app).getNextStartedActivity());
        assertEquals(client.app.getString(R.string.frequent_phrases_size_exceeded, 20), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPhrasesOpensTheAddScreen() throws Exception {
        PopupClient client = new PopupClient(true);
        client.request(new PopupClient.Callback(), ANCHOR, WINDOW);
        // With no phrases no card is built at all; the add screen opens straight away instead.
        assertNull(client.service.dialog);
        Intent add = shadowOf(client.app).getNextStartedActivity();
        assertEquals(AddPhraseActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void withoutConsentItAsksForIt() throws Exception {
        PopupClient client = new PopupClient(false, "a");
        client.request(new PopupClient.Callback(), ANCHOR, WINDOW);
        // Without consent no card is built either.
        assertNull(client.service.dialog);
        // The consent request goes to the provider on a worker thread.
        Intent[] cta = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a captured local
        // can't be reassigned.
        PhraseUi.waitFor(() -> (cta[0] = shadowOf(client.app).getNextStartedActivity()) != null);
        assertEquals(CtaActivity.class.getName(), cta[0].getComponent().getClassName());
    }
}
