package com.miui.phrase.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.miui.phrase.PhraseEditActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the start command of the README. Launches the app on the phrase list, prints the
 * rows it shows and saves the screen as a PNG (property phrase.png, default
 * target/phrase-list.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhraseListScreenRun {
    @Test
    public void run() throws Exception {
        PhraseEditActivity activity = PhraseUi.startList();
        System.out.println("Phrase list rows:");
        for (String row : PhraseUi.rows(activity)) {
            System.out.println("  " + row);
        }
        File png = new File(System.getProperty("phrase.png", "target/phrase-list.png"));
        save(activity.getWindow().getDecorView(), png);
        System.out.println("Screen saved to " + png.getAbsolutePath());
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
