package com.miui.inputmethod.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miui.inputmethod.InputMethodBottomManager;
import com.miui.inputmethod.InputMethodUtil;
import com.miui.inputmethod.MiuiClipboardManager;
import com.miui.phrase.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuickPasteBubbleTest {
    private static PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void copyShowsTheBubbleATapPastesAndItClosesByItself() {
        ClipFixture host = new ClipFixture();
        Settings.Secure.putInt(host.ime.getContentResolver(), "enable_miui_quick_paste", 1);
        // what the bar sets while it shows, with the clipboard key on the right
        InputMethodUtil.sCanShowMiuiBottom = true;
        MiuiClipboardManager.sCanPopCloudClipboardViewRight = true;
        InputMethodBottomManager.sBottomView = host.field;
        MiuiClipboardManager manager = new MiuiClipboardManager(host.ime, host.ime, null);

        host.copy("bubble text");
        PopupWindow bubble = latestPopup();
        assertTrue(bubble.isShowing());
        assertEquals("bubble text", ((TextView) bubble.getContentView().findViewById(R.id.cloud_content)).getText().toString());
        bubble.getContentView().findViewById(R.id.cloud_inside_view).performClick();
        assertEquals("bubble text", host.field.getText().toString());
        assertFalse(bubble.isShowing());

        host.copy("left alone");
        PopupWindow second = latestPopup();
        assertTrue(second.isShowing());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(second.isShowing());
        manager.onDestroy();
    }
}
