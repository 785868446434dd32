package com.miui.phrase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.miui.phrase.PhraseEditActivity;
import com.miui.phrase.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the app comes up on the phrase list, which shows the phrases seeded into the new
 * database and reloads when the provider reports a change. Also the start command of the README:
 * it prints the rows and saves the screen as a PNG (property phrase.png, default
 * target/phrase-list.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
        assertEquals(expected.size() + 1, PhraseUi.rows(activity).size());

        System.out.println("Phrase list rows:");
        for (String row : PhraseUi.rows(activity)) {
            System.out.println("  " + row);
        }
        File png = new File(System.getProperty("phrase.png", "target/phrase-list.png"));
        save(activity.getWindow().getDecorView(), png);
        System.out.println("Screen saved to " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    private static void save(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
