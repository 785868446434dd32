package com.miui.phrase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.ActionMode;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import app.phrase.PhraseColumns;

import com.miui.phrase.AddPhraseActivity;
import com.miui.phrase.PhraseEditActivity;
import com.miui.phrase.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding, editing and deleting phrases from the list screen, one phrase or several. */
@RunWith(RobolectricTestRunner.class)
public class PhraseEditTest {
    private PhraseEditActivity list;

    @Before
    public void setUp() throws Exception {
        // A fresh list screen for each test.
        list = PhraseUi.startList();
    }

    /** Types the text into the phrase dialog the list asked for, presses OK and gives back the result. */
    private AddPhraseActivity enter(ShadowActivity.IntentForResult request, String text) {
        // Builds the dialog from the very intent the list asked for, as the system would after
        // startActivityForResult.
        AddPhraseActivity add = Robolectric.buildActivity(AddPhraseActivity.class, request.intent).setup().get();
        add.inputView.setText(text);
        add.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhraseUi.idle();
        // OK closes the dialog screen; its result stays on the activity for the caller to pass
        // back.
        assertTrue(add.isFinishing());
        return add;
    }

    /**
     * The status column of the row with these words, or -1 when no row has them.
     */
    private int status(String words) {
        try (Cursor c = list.getContentResolver().query(PhraseColumns.CONTENT_URI, new String[] {"status"},
                "words = ?", new String[] {words}, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    private void confirm() {
        // The first idle lets the confirmation dialog show before its OK button is taken.
        PhraseUi.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhraseUi.idle();
    }

    private ActionMode longPress(String words) {
        PhraseUi.row(list, words).performLongClick();
        PhraseUi.idle();
        // The action mode the adapter holds after the long press.
        return list.mAdapter.actionMode;
    }

    @Test
    public void addFromFloatingButtonInsertsTheTypedPhrase() throws Exception {
        list.fab.performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        // Adding uses this action and request code 0; editing uses its own action and code 1.
        assertEquals("com.miui.intent.action.PHRASE_ADD", request.intent.getAction());
        assertEquals(0, request.requestCode);

        AddPhraseActivity add = Robolectric.buildActivity(AddPhraseActivity.class, request.intent).setup().get();
        Button ok = add.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // OK starts disabled for the empty field and stays disabled for whitespace only.
        assertFalse(ok.isEnabled());
        add.inputView.setText("   ");
        assertFalse("a blank phrase can't be saved", ok.isEnabled());
        add.inputView.setText("Good night");
        ok.performClick();
        PhraseUi.idle();
        assertTrue(add.isFinishing());
        Intent result = shadowOf(add).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("Good night", result.getStringExtra("words"));

        // The list stores the phrase only once it gets the result, so the row appears after this
        // call.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, result);
        PhraseUi.waitFor(() -> PhraseUi.rows(list).contains("Good night"));
        // Status 2 for a phrase added on this screen, the same value PopupClient gives its
        // phrases.
        assertEquals(2, status("Good night"));
    }

    @Test
    public void cancelKeepsTheListAndAddWithoutActionInsertsItself() throws Exception {
        list.fab.performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        AddPhraseActivity add = Robolectric.buildActivity(AddPhraseActivity.class, request.intent).setup().get();
        add.inputView.setText("Not this one");
        add.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PhraseUi.idle();
        assertTrue(add.isFinishing());
        // Cancel gives RESULT_CANCELED, so the list has nothing to insert.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());

        // The phrase popup opens the dialog with no action and nobody waiting for a result.
        Intent popup = new Intent(list, AddPhraseActivity.class);
        // Request code -1 and null options stand for a plain start; the row appears even though
        // the list never receives a result.
        enter(new ShadowActivity.IntentForResult(popup, -1, null), "From the popup");
        PhraseUi.waitFor(() -> PhraseUi.rows(list).contains("From the popup"));
        // The cancelled text was never stored.
        assertEquals(-1, status("Not this one"));
    }

    @Test
    public void twentyPhrasesStopTheAddButton() throws Exception {
        // Starts from the seeded count and inserts up to exactly 20 rows: with n seeded rows it
        // adds "Phrase n" to "Phrase 19".
        int start = PhraseUi.rows(list).size();
        for (int i = start; i < 20; i++) {
            PhraseUi.insert("Phrase " + i, "", 2);
        }
        PhraseUi.waitFor(() -> PhraseUi.rows(list).size() == 20);
        list.fab.performClick();
        // At 20 the button starts nothing and only shows the limit toast.
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        assertEquals("You can add up to 20 phrases", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editFromRowMenuSavesTheNewWords() throws Exception {
        // A plain click on a row opens its menu dialog with edit and delete entries.
        PhraseUi.row(list, "Thank you!").performClick();
        PhraseUi.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("com.miui.intent.action.PHRASE_EDIT", request.intent.getAction());
        assertEquals(1, request.requestCode);
        // The old words travel to the dialog in the words extra.
        assertEquals("Thank you!", request.intent.getStringExtra("words"));

        AddPhraseActivity edit = enter(request, "Thanks a lot!");
        // Hands the dialog's result code and intent back to the list, as the system would.
        shadowOf(list).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        PhraseUi.waitFor(() -> PhraseUi.rows(list).contains("Thanks a lot!"));
        // The edit replaces the row instead of adding a second one.
        assertFalse(PhraseUi.rows(list).contains("Thank you!"));
        assertEquals(2, status("Thanks a lot!"));
    }

    @Test
    public void deleteOneRemovesUnsyncedAndMarksSynced() throws Exception {
        // A phrase with a sync id and status 0, unlike the seeded ones.
        PhraseUi.insert("From the cloud", "sync-1", 0);
        PhraseUi.waitFor(() -> PhraseUi.rows(list).contains("From the cloud"));
        for (String words : new String[] {"I'm on my way.", "From the cloud"}) {
            PhraseUi.row(list, words).performClick();
            PhraseUi.idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
            confirm();
            // Each deletion is awaited before the next row is clicked.
            PhraseUi.waitFor(() -> !PhraseUi.rows(list).contains(words));
        }
        // A phrase without a sync id is removed outright.
        assertEquals(-1, status("I'm on my way."));
        assertEquals("kept as deleted until the sync", 1, status("From the cloud"));
    }

    @Test
    public void selectAllTogglesAndRelabels() throws Exception {
        int count = PhraseUi.rows(list).size();
        ActionMode mode = longPress("Thank you!");
        // The long-pressed row is selected at once, and the floating button hides while selecting.
        assertEquals("1 item selected", mode.getTitle().toString());
        assertEquals(View.GONE, list.fab.getVisibility());
        // button2 is the select-all toggle and button1 leaves selection, as the later clicks show.
        Button selectAll = list.findViewById(android.R.id.button2);
        assertEquals("Select all", selectAll.getText().toString());

        selectAll.performClick();
        // Select all selects every row, so the title shows the full count: 3 rows give "3 items
        // selected".
        assertEquals(count + " items selected", mode.getTitle().toString());
        assertEquals("Deselect all", selectAll.getText().toString());
        assertTrue(((CheckBox) PhraseUi.row(list, "OK, see you soon.").findViewById(android.R.id.checkbox)).isChecked());

        selectAll.performClick();
        // Toggling again clears every selection, so delete has nothing to act on.
        assertEquals("Select items", mode.getTitle().toString());
        assertEquals("Select all", selectAll.getText().toString());
        assertFalse(mode.getMenu().findItem(R.id.edit_mode_delete).isEnabled());

        // Leaving selection removes both bars, shows the button again and hides the row
        // checkboxes.
        list.findViewById(android.R.id.button1).performClick();
        assertNull("the bars are gone", list.findViewById(android.R.id.button2));
        assertNull(list.findViewById(R.id.edit_mode_delete));
        assertEquals(View.VISIBLE, list.fab.getVisibility());
        assertEquals(View.INVISIBLE, PhraseUi.row(list, "Thank you!").findViewById(android.R.id.checkbox).getVisibility());
    }

    @Test
    public void deleteSeveralRemovesTheSelectedPhrases() throws Exception {
        int count = PhraseUi.rows(list).size();
        ActionMode mode = longPress("Thank you!");
        // While selecting, a click adds the row to the selection instead of opening its menu.
        PhraseUi.row(list, "I'm on my way.").performClick();
        assertEquals("2 items selected", mode.getTitle().toString());

        list.findViewById(R.id.edit_mode_delete).performClick();
        // The bars close as soon as delete is pressed, before the confirmation is answered.
        assertNull("the bars are gone", list.findViewById(R.id.edit_mode_delete));
        confirm();
        // Exactly the two selected rows disappear and the rest stay.
        PhraseUi.waitFor(() -> PhraseUi.rows(list).size() == count - 2);
        assertFalse(PhraseUi.rows(list).contains("Thank you!"));
        assertFalse(PhraseUi.rows(list).contains("I'm on my way."));
        assertTrue(PhraseUi.rows(list).contains("OK, see you soon."));
    }
}
