package com.miui.inputmethod.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;
import com.miui.inputmethod.MiuiClipboardManager;
import com.miui.inputmethod.SwipeRevealLayout;
import com.miui.phrase.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClipboardPanelEditTest {
    private ClipFixture host;

    @After
    public void tearDown() {
        host.h.stop();
    }

    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0);
        view.dispatchTouchEvent(down);
        for (int i = 1; i <= 4; i++) {
            MotionEvent move = MotionEvent.obtain(now, now + 40L * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y, 0);
            view.dispatchTouchEvent(move);
        }
        MotionEvent up = MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, toX, y, 0);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void swipeDeleteTheStoreRefusesThenClearAllAndCloseTips() {
        host = new ClipFixture();
        host.copy("keep me");
        host.copy("delete me");
        InputMethodClipboardPhrasePopupView panel = host.openPanel();

        SwipeRevealLayout row = (SwipeRevealLayout) ClipFixture.list(panel, R.id.clipboard_list).getChildAt(0);
        drag(row, row.getWidth() - 10, 10);
        ClipFixture.settle();
        assertFalse(row.isClosed());
        ClipFixture.row(panel, R.id.clipboard_list, 0, R.id.delete_button).performClick();
        assertEquals(1, ClipFixture.list(panel, R.id.clipboard_list).getChildCount());
        // the list write needs the listed signature, which this host lacks: the row comes back
        ClipFixture.awaitClipboardWrites();
        assertEquals(2, ClipFixture.list(panel, R.id.clipboard_list).getChildCount());
        assertEquals(host.ime.getString(R.string.input_method_clipboard_not_changed), ShadowToast.getTextOfLatestToast());

        ClipFixture.list(panel, R.id.clipboard_header_list).getChildAt(0).findViewById(R.id.delete_view).performClick();
        ClipFixture.settle();
        assertEquals(0, ClipFixture.list(panel, R.id.clipboard_header_list).getChildCount());
        assertFalse(MiuiClipboardManager.clipboardTipsNeedShow(host.ime));

        panel.getContentView().findViewById(R.id.clipboard_clear_all).performClick();
        PopupWindow dialog = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dialog.getContentView().findViewById(R.id.confirm_btn).performClick();
        ClipFixture.settle();
        assertEquals(0, ClipFixture.list(panel, R.id.clipboard_list).getChildCount());
        assertEquals(0, MiuiClipboardManager.getClipboardData(host.ime).size());
    }
}
