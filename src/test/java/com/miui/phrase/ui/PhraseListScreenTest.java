package com.miui.phrase.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.miui.phrase.PhraseEditActivity;
import com.miui.phrase.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the app comes up on the phrase list, which shows the phrases seeded into the new
 * database and reloads when the provider reports a change.
 */
@RunWith(RobolectricTestRunner.class)
public class PhraseListScreenTest {
    @Test
    public void startShowsSeededPhrasesAndReloadsOnInsert() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Phrases an older system release kept in its settings are imported when the database is made.
        Settings.System.putString(app.getContentResolver(), "frequent_phrases", "Call me when you can.");
        PhraseEditActivity activity = PhraseUi.startList();

        List<String> expected = new ArrayList<>();
        expected.add("Call me when you can.");
        expected.addAll(Arrays.asList(app.getResources().getStringArray(R.array.default_phrases)));
        assertEquals(expected, PhraseUi.rows(activity));

        PhraseUi.insert("See you at eight.", "", 2);
        PhraseUi.waitFor(() -> PhraseUi.rows(activity).contains("See you at eight."));
        expected.add("See you at eight.");
        assertEquals(expected, PhraseUi.rows(activity));
    }
}
