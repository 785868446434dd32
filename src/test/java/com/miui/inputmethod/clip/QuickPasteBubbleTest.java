package com.miui.inputmethod.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miui.phrase.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuickPasteBubbleTest {
    private ClipFixture host;

    @After
    public void tearDown() {
        host.h.stop();
    }

    private static PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void copyShowsTheBubbleATapPastesAndItClosesByItself() {
        host = new ClipFixture();
        Settings.Secure.putInt(host.ime.getContentResolver(), "enable_miui_quick_paste", 1);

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
    }
}
