/*
 * Starts the alert activity with a clip description and a RemoteCallback, answers the dialog, and
 * checks both the callback's bundle and that the activity finishes. start builds and sets up the
 * activity from an intent; answer clicks a button and lets the fade-out run. results collects
 * every bundle the callback receives across all the starts in the test.
 */
package com.miui.phrase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteCallback;

import com.miui.AddClipboardAlertDialogActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The system clipboard asks whether to send an image or a file; the answer goes back through its callback. */
@RunWith(RobolectricTestRunner.class)
public class AddClipboardAlertDialogTest {
    /**
     * Shared by every activity the test starts, so indices follow the answers in order: 0 for the
     * first, 1 for the second.
     */
    private final List<Bundle> results = new ArrayList<>();

    private AddClipboardAlertDialogActivity start(String mimeType) {
        Intent intent = new Intent();
        intent.putExtra("clipboard_description", new ClipDescription("clip", new String[] {mimeType}));
        // Each result the activity sends back is appended to results.
        intent.putExtra("clipboard", new RemoteCallback(results::add));
        return Robolectric.buildActivity(AddClipboardAlertDialogActivity.class, intent).setup().get();
    }

    private void answer(AddClipboardAlertDialogActivity activity, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // 400 ms of looper time lets the dismissal and fade-out run before the finishing check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(dialog.isShowing());
        assertTrue("the fade-out finishes the screen", activity.isFinishing());
    }

    @Test
    public void imageOkAndFileCancelAnswerTheCallback() {
        AddClipboardAlertDialogActivity image = start("image/png");
        // image/png gets the image title; application/pdf below gets the file title.
        assertEquals("Send this image?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(image, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, results.size());
        assertTrue(results.get(0).getBoolean("clipboard_ok"));

        AddClipboardAlertDialogActivity file = start("application/pdf");
        assertEquals("Send this file?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(file, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, results.size());
        assertTrue(results.get(1).getBoolean("clipboard_cancel"));

        // Cancelling, as with back, is only checked to finish the screen; results isn't inspected
        // for it.
        AddClipboardAlertDialogActivity back = start("text/uri-list");
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(back.isFinishing());
    }
}
