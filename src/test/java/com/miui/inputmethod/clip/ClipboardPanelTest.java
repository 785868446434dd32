/*
 * Exercises the clipboard and phrase panel through its real views. It covers listing and pasting
 * clips and phrases, opening a link row, swipe-to-delete, closing the tips header and clear all
 * with its confirmation. It also turns a clip into a phrase and edits it in place, and shows image
 * clips from another device, both when they come through the provider call and when they are
 * pushed straight into the panel. Every test must build a ClipFixture first, because tearDown
 * stops its harness.
 */
package com.miui.inputmethod.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miui.inputmethod.ClipDataItemModel;
import com.miui.inputmethod.ClipboardContentModel;
import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;
import com.miui.inputmethod.MiuiClipboardManager;
import com.miui.inputmethod.SwipeRevealLayout;
import com.miui.inputmethod.host.ImeHarness;
import com.miui.phrase.R;
import com.miui.phrase.ui.PhraseUi;
import com.miui.view.MoreIconImage;
import com.xiaomi.dist.universalclipboardservice.data.ThumbnailInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;

/** The clipboard and phrase panel that the clipboard key opens in the example host. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardPanelTest {
    private ClipFixture host;

    @After
    public void tearDown() {
        host.h.stop();
    }

    /**
     * Sends a synthetic swipe: a down at fromX on the view's vertical middle, four moves at even
     * steps 40 ms apart, then an up at 400 ms. For example, from 290 to 10 the moves land at 220,
     * 150, 80 and 10.
     */
    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 4; i++) {
            // (toX - fromX) * i is a float, so the division by 4 is not truncated.
            float x = fromX + (toX - fromX) * i / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40L * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static String phraseText(InputMethodClipboardPhrasePopupView panel) {
        return ((TextView) ClipFixture.row(panel, R.id.phrase_list, 0, R.id.phrase_text_item)).getText().toString();
    }

    @Test
    public void panelListsClipsNewestFirstWithPhrasesAndPastesThem() {
        host = new ClipFixture();
        host.copy("first note");
        host.copy("second note");
        host.copy("https://example.org/page");
        PhraseUi.insert("On my way", null, 2);

        InputMethodClipboardPhrasePopupView panel = host.openPanel();
        // Three distinct copies give three rows.
        assertEquals(3, ClipFixture.list(panel, R.id.clipboard_list).getChildCount());
        TextView newest = (TextView) ClipFixture.row(panel, R.id.clipboard_list, 0, R.id.clipboard_text_item_top);
        // Rows are listed newest first, so row 0 holds the URL copied last.
        assertEquals("https://example.org/page", newest.getText().toString());

        // Row 2 is the oldest clip; settle is needed because the paste goes through the background
        // executor before it reaches the field.
        ClipFixture.row(panel, R.id.clipboard_list, 2, R.id.clipboard_item_layout).performClick();
        ClipFixture.settle();
        assertEquals("first note", host.field.getText().toString());

        panel.getContentView().findViewById(R.id.phrase_tab).performClick();
        ClipFixture.row(panel, R.id.phrase_list, 0, R.id.phrase_item_layout).performClick();
        // The phrase is committed at the cursor, right after the clip pasted before it.
        assertEquals("first noteOn my way", host.field.getText().toString());

        // The type area of a link row starts an activity whose data is the URL itself.
        ClipFixture.row(panel, R.id.clipboard_list, 0, R.id.clipboard_type_layout).performClick();
        Intent opened = Shadows.shadowOf(host.ime.getApplication()).getNextStartedActivity();
        assertEquals("https://example.org/page", opened.getDataString());
    }

    @Test
    public void swipeDeleteClosingTheTipsAndClearAll() {
        host = new ClipFixture();
        host.copy("keep me");
        host.copy("delete me");
        InputMethodClipboardPhrasePopupView panel = host.openPanel();

        SwipeRevealLayout row = (SwipeRevealLayout) ClipFixture.list(panel, R.id.clipboard_list).getChildAt(0);
        // Dragging from 10 px inside the right edge to x = 10 reveals the row's delete button, so
        // the row must be left open.
        drag(row, row.getWidth() - 10, 10);
        ClipFixture.settle();
        assertFalse(row.isClosed());
        ClipFixture.row(panel, R.id.clipboard_list, 0, R.id.delete_button).performClick();
        ClipFixture.settle();
        // After the delete only the older clip remains, now at row 0.
        assertEquals(1, ClipFixture.list(panel, R.id.clipboard_list).getChildCount());
        TextView left = (TextView) ClipFixture.row(panel, R.id.clipboard_list, 0, R.id.clipboard_text_item_top);
        assertEquals("keep me", left.getText().toString());

        // Closing the tips header removes its row and saves the choice, so the tips are not shown
        // again.
        ClipFixture.list(panel, R.id.clipboard_header_list).getChildAt(0).findViewById(R.id.delete_view).performClick();
        ClipFixture.settle();
        assertEquals(0, ClipFixture.list(panel, R.id.clipboard_header_list).getChildCount());
        assertFalse(MiuiClipboardManager.clipboardTipsNeedShow(host.ime));

        panel.getContentView().findViewById(R.id.clipboard_clear_all).performClick();
        // Clear all first opens a confirmation popup; only confirming empties both the list and
        // the store.
        PopupWindow dialog = ImeHarness.latestPopup();
        dialog.getContentView().findViewById(R.id.confirm_btn).performClick();
        ClipFixture.settle();
        assertEquals(0, ClipFixture.list(panel, R.id.clipboard_list).getChildCount());
        assertEquals(0, MiuiClipboardManager.getClipboardData(host.ime).size());
    }

    @Test
    public void clipAddedToPhrasesThenEditedInPlaceAndDeleted() {
        host = new ClipFixture();
        host.copy("Meet at noon");
        InputMethodClipboardPhrasePopupView panel = host.openPanel();

        // A long click opens the row's more menu, whose insert-phrase entry copies the clip into
        // the phrases.
        ClipFixture.row(panel, R.id.clipboard_list, 0, R.id.clipboard_item_layout).performLongClick();
        ImeHarness.latestPopup().getContentView().findViewById(R.id.clipboard_more_insert_phrase).performClick();
        ClipFixture.settle();
        panel.getContentView().findViewById(R.id.phrase_tab).performClick();
        assertEquals("Meet at noon", phraseText(panel));

        // while the inline editor is open the host's typing goes into it, not into the field
        ClipFixture.row(panel, R.id.phrase_list, 0, R.id.phrase_edit_button).performClick();
        // The host's getCurrentInputConnection returns the panel's active editor while it is open,
        // so this text goes into the phrase and the field stays empty.
        host.ime.getCurrentInputConnection().commitText(" today", 1);
        panel.getContentView().findViewById(R.id.phrase_editor_save).performClick();
        ClipFixture.settle();
        assertEquals("Meet at noon today", phraseText(panel));
        assertEquals("", host.field.getText().toString());

        // The count is taken before deleting, so a drop of exactly one can be checked afterwards.
        int phrases = ClipFixture.list(panel, R.id.phrase_list).getChildCount();
        ClipFixture.row(panel, R.id.phrase_list, 0, R.id.phrase_delete_button).performClick();
        ClipFixture.settle();
        assertEquals(phrases - 1, ClipFixture.list(panel, R.id.phrase_list).getChildCount());
        assertNotEquals("Meet at noon today", phraseText(panel));
    }

    @Test
    public void anotherDevicesImageClipShowsItsThumbnail() {
        host = new ClipFixture();
        // A 300 by 200 red PNG is used as the thumbnail, so the shown image can be checked by
        // colour.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        ThumbnailInfo.Item item = new ThumbnailInfo.Item();
        item.mimeType = "image/png";
        item.fileName = "photo.png";
        item.fileUri = "content://com.milink.service/pc-1/photo.png";
        item.thumbImage = png.toByteArray();
        ThumbnailInfo clip = new ThumbnailInfo();
        clip.deviceId = "pc-1";
        clip.deviceType = "pc";
        clip.timestamp = System.currentTimeMillis();
        clip.items = new ArrayList<>(Collections.singletonList(item));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", new ArrayList<>(Collections.singletonList(clip)));
        // the cross-device clipboard service hands the clip to the store
        Shadows.shadowOf(host.ime.getPackageManager()).setNameForUid(10303, "com.milink.service");
        ShadowBinder.setCallingUid(10303);
        host.ime.getContentResolver().call(Uri.parse("content://com.miui.phrase.input.provider"),
                "setAcrossDevicesData", null, bundle);
        // The calling uid is put back so later calls in the test come from the test process again.
        ShadowBinder.setCallingUid(Process.myUid());

        InputMethodClipboardPhrasePopupView panel = host.openPanel();
        ClipFixture.settle();
        MoreIconImage image = (MoreIconImage) ClipFixture.row(panel, R.id.clipboard_list, 0, R.id.clipboard_img_item);
        assertEquals(View.VISIBLE, image.getVisibility());
        Bitmap shown = ((BitmapDrawable) image.drawables.get(0)).getBitmap();
        // A red centre pixel shows the thumbnail bytes were decoded and drawn, not replaced by a
        // placeholder.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /**
     * Builds a cross-device image clip of type 11 from a pc, whose content is a JSON array with a
     * single item carrying the given thumbnail.
     */
    private static ClipboardContentModel otherDevicesImage(String fileName, String thumbImage) {
        ClipDataItemModel item = new ClipDataItemModel("image/png", fileName);
        item.setThumbImage(thumbImage);
        ClipboardContentModel clip = new ClipboardContentModel();
        clip.setContent("[" + item.toJSONObject() + "]");
        clip.setType(11);
        clip.setAcrossDevices(true);
        clip.setDeviceType("pc");
        return clip;
    }

    @Test
    public void aRowReboundWhileItsImageLoadsKeepsTheNewClipsImage() {
        host = new ClipFixture();
        InputMethodClipboardPhrasePopupView panel = host.openPanel();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // two clips arrive at once: the top row is rebound before the first one's thumbnail lands
        panel.updateClipBoardData(otherDevicesImage("photo.png", Base64.encodeToString(png.toByteArray(), 0)));
        panel.updateClipBoardData(otherDevicesImage("other.png", ""));
        ClipFixture.settle();
        MoreIconImage image = (MoreIconImage) ClipFixture.row(panel, R.id.clipboard_list, 0, R.id.clipboard_img_item);
        // The second clip has no thumbnail, so a null drawable list shows the late result for the
        // first clip did not land on the rebound row.
        assertNull(image.drawables);
    }
}
