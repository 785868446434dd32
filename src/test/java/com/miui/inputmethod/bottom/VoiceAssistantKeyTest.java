package com.miui.inputmethod.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.inputmethod.InputMethodUtil;
import com.miui.inputmethod.XiaoAiVoiceInputController;
import com.miui.inputmethod.host.ImeHarness;
import com.miui.phrase.R;
import com.miui.voiceassist.VoiceInputStandInService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** A bar key whose function is the voice assistant is press-to-talk. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VoiceAssistantKeyTest {
    /**
     * Stays null if a test fails before ImeHarness.start returns, which is why tearDown checks it
     * before stopping.
     */
    private ImeHarness h;

    @Before
    public void setUp() throws Exception {
        // The controller reads the assistant's version once per process.
        Field version = XiaoAiVoiceInputController.class.getDeclaredField("sXiaoAiVersionCode");
        // The field is private and static, so reflection is the only way to reach it; the null
        // target in setInt addresses the static field.
        version.setAccessible(true);
        // Putting the cached version back to -1 means a version read by an earlier test in the
        // same process does not carry over, so each test's own installed package is read again.
        version.setInt(null, -1);
        // Dropping the stored service and bind state stops a binding from a previous test from
        // answering this test's touches.
        XiaoAiVoiceInputController.setXiaoAiService(null);
        XiaoAiVoiceInputController.resetBindState();
        // RECEIVED is static and shared by every test, so it is cleared here; otherwise the size
        // assertions would also count earlier tests' records.
        VoiceInputStandInService.RECEIVED.clear();
        // This must be written before ImeHarness.start, because the bar reads the left key's
        // function when it builds its keys; the tag assertions later confirm it took effect.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                InputMethodUtil.FULL_SCREEN_KEYBOARD_LEFT_FUNCTION, InputMethodUtil.FUNCTION_XIAOAI);
    }

    @After
    public void tearDown() {
        if (h != null) {
            h.stop();
        }
    }

    @Test
    public void pressAndReleaseSendDownAndUpToTheAssistant() throws Exception {
        ImeHarness.installVoiceAssistant(305006000);
        h = ImeHarness.start("");
        View key = h.find(R.id.bottom_left_btn);
        // The key's tag holds the drawable id it shows, so this proves the key was built as the
        // assistant key before any touch is sent.
        assertEquals(R.drawable.input_method_bottom_icon_xiaoai_shape, key.getTag());

        // The last argument is the x position of the touch; three events are sent, and the test
        // expects exactly three records.
        ImeHarness.touch(key, MotionEvent.ACTION_DOWN, 5);
        ImeHarness.touch(key, MotionEvent.ACTION_MOVE, 9);
        ImeHarness.touch(key, MotionEvent.ACTION_UP, 9);
        // Lets the queued calls to the bound service run before RECEIVED is read.
        ImeHarness.idle();

        assertEquals(3, VoiceInputStandInService.RECEIVED.size());
        String down = VoiceInputStandInService.RECEIVED.get(0);
        // The down record must carry the heights taken from the InputMethodUtil statics and end
        // with callback=true; passing the string as the assertion message prints it if the check
        // fails.
        assertTrue(down, down.startsWith("down downTime=") && down.contains("imeHeight=" + InputMethodUtil.imeHeight)
                && down.contains("bottomHeight=" + InputMethodUtil.sBottomAreaHeight) && down.endsWith("callback=true"));
        assertEquals("motion ACTION_MOVE", VoiceInputStandInService.RECEIVED.get(1));
        assertTrue(VoiceInputStandInService.RECEIVED.get(2).startsWith("up upTime="));
    }

    @Test
    public void theLongPressSwitchOffersTheAssistantInItsOwnSlot() throws Exception {
        ImeHarness.installVoiceAssistant(305006000);
        h = ImeHarness.start("");
        View right = h.find(R.id.bottom_right_btn);
        ImeHarness.press(right);
        // The first icon's parent holds every icon of the long-press popup, so counting its
        // visible ImageViews gives the number of offered functions, expected to be 7.
        ViewGroup icons = (ViewGroup) ImeHarness.latestPopup().getContentView().findViewById(R.id.icon_img_0).getParent();
        int shown = 0;
        for (int i = 0; i < icons.getChildCount(); i++) {
            shown += icons.getChildAt(i) instanceof ImageView && icons.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(7, shown);
        // Right key, icons from the right: clipboard, switch, assistant, ...; two slots to the left.
        ImeHarness.moveAndRelease(right, -2 * h.slotWidth());
        assertEquals(2, VoiceInputStandInService.RECEIVED.size());
        assertTrue(VoiceInputStandInService.RECEIVED.get(0).startsWith("down "));
        assertTrue(VoiceInputStandInService.RECEIVED.get(1).startsWith("up "));
    }

    @Test
    public void withoutTheServiceTheKeySendsTheFallbackIntents() throws Exception {
        // The assistant is installed at a supported version, but nothing answers the bind.
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.miui.voiceassist";
        info.versionCode = 305006000;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The package exists at a supported version, but binding for this action is declared to
        // fail, which forces the key onto its intent fallback.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.xiaomi.inputmethod.IVoiceIMInterface");
        h = ImeHarness.start("");
        View key = h.find(R.id.bottom_left_btn);
        assertEquals(R.drawable.input_method_bottom_icon_xiaoai_shape, key.getTag());

        ImeHarness.touch(key, MotionEvent.ACTION_DOWN, 5);
        ImeHarness.touch(key, MotionEvent.ACTION_UP, 5);
        // Started services are returned in start order, so the first one taken is the down intent
        // and the second is the up intent.
        Intent down = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Intent up = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.xiaomi.inputmethod.ACTION_INPUT_METHOD_BUTTON_DOWN", down.getAction());
        // The default of -2 makes a missing extra fail the comparison, rather than quietly match a
        // real height.
        assertEquals(InputMethodUtil.imeHeight, down.getIntExtra("input_method_height", -2));
        assertEquals("com.xiaomi.inputmethod.ACTION_INPUT_METHOD_BUTTON_UP", up.getAction());
        assertTrue(up.getBooleanExtra("message_is_send", false));
        assertEquals("com.miui.voiceassist", up.getPackage());
        // An empty record shows the fallback path ran in place of the service path, not alongside
        // it.
        assertTrue(VoiceInputStandInService.RECEIVED.isEmpty());
    }
}
