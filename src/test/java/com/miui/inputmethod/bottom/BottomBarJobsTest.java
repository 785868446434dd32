/*
 * Drives the keyboard's bottom bar inside an example input-method host under Robolectric: the
 * function keys, the long-press slide, the settings list, the cursor-drag strip, both guides,
 * clipboard consent, the tablet switcher and the package-replaced exit. Each test first writes the
 * key functions and guide flags to secure settings through setFunctions, then starts the harness,
 * so the bar reads them when it is built. The actions log of the host records each function a key
 * runs, in order, and most tests check that log.
 */
package com.miui.inputmethod.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.miui.inputmethod.InputMethodBottomManager;
import com.miui.inputmethod.InputMethodBottomIconSettingsView;
import com.miui.inputmethod.InputMethodBottomIconSwitchView;
import com.miui.inputmethod.InputMethodClipBubblePopupView;
import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;
import com.miui.inputmethod.InputMethodSwitchPopupView;
import com.miui.inputmethod.InputMethodUtil;
import com.miui.inputmethod.host.ExampleInputMethod;
import com.miui.inputmethod.host.ImeHarness;
import com.miui.phrase.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The bottom bar in the example host: one test per job of the bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class BottomBarJobsTest {
    /**
     * Null until a test starts the harness, which is why tearDown checks it before stopping.
     */
    private ImeHarness h;

    @After
    public void tearDown() {
        if (h != null) {
            h.stop();
        }
        // IS_TABLET is static; without this reset the tablet test would leave every later test in
        // tablet mode.
        miui.os.Build.IS_TABLET = false;
    }

    /**
     * Writes both key functions and sets the move-cursor guide to done and the long-press guide to
     * off, so no guide popup covers the bar; a test that wants a guide overwrites one flag after
     * calling this.
     */
    private static void setFunctions(String left, String right) {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, InputMethodUtil.FULL_SCREEN_KEYBOARD_LEFT_FUNCTION, left);
        Settings.Secure.putString(resolver, InputMethodUtil.FULL_SCREEN_KEYBOARD_RIGHT_FUNCTION, right);
        // The strip's first-use guides are done.
        Settings.Secure.putInt(resolver, "input_method_move_cursor_is_guide_success", 1);
        Settings.Secure.putInt(resolver, "input_method_long_press_guide_show_value", 0);
    }

    @Test
    public void tapRunsTheKeysFunctionThroughTheHost() throws Exception {
        // Left key switches keyboard type, right key switches language; after both taps key 0
        // types "1", so the type switch has reached the keyboard.
        setFunctions(InputMethodUtil.FUNCTION_SWITCH_KEYBOARD_TYPE, InputMethodUtil.FUNCTION_SWITCH_KEYBOARD_LANGUAGE);
        h = ImeHarness.start("");
        ImeHarness.tap(h.find(R.id.bottom_left_btn));
        ImeHarness.tap(h.find(R.id.bottom_right_btn));
        ImeHarness.tap(h.keyboardKey(0));
        assertEquals("1", h.field.getText().toString());

        // No voice input method is installed: the host's own voice input runs.
        Settings.Secure.putString(h.ime.getContentResolver(), InputMethodUtil.FULL_SCREEN_KEYBOARD_LEFT_FUNCTION,
                InputMethodUtil.FUNCTION_VOICE);
        // A setting changed while the bar is showing reaches it once the looper idles, and the
        // left key's tag then names the voice icon.
        ImeHarness.idle();
        assertEquals(R.drawable.input_method_bottom_icon_voice_shape, h.find(R.id.bottom_left_btn).getTag());
        ImeHarness.tap(h.find(R.id.bottom_left_btn));
        // The log holds all three taps in order: type, language, then the host's own voice
        // fallback.
        assertEquals("[keyboard type: digits, language: Deutsch, voice input: this example has no speech engine]",
                h.ime.actions.toString());
    }

    @Test
    public void longPressAndSlidePicksAnotherFunction() throws Exception {
        setFunctions(InputMethodUtil.FUNCTION_SWITCH, InputMethodUtil.FUNCTION_CLIPBOARD);
        h = ImeHarness.start("");
        View left = h.find(R.id.bottom_left_btn);
        // Holding the left key opens the switch popup whose slots the slide below walks.
        ImeHarness.press(left);
        PopupWindow popup = ImeHarness.latestPopup();
        assertTrue(popup instanceof InputMethodBottomIconSwitchView && popup.isShowing());
        // Left key order: its own function, then clipboard, switch, voice, language, type, settings
        // without its own: [switch, clipboard, voice, language, type, settings].
        ImeHarness.moveAndRelease(left, 4 * h.slotWidth());
        // Four slot widths lands on index 4 of [switch, clipboard, voice, language, type,
        // settings], the type switch, which runs once and closes the popup.
        assertFalse(popup.isShowing());
        assertEquals("[keyboard type: digits]", h.ime.actions.toString());
    }

    @Test
    public void settingsPopupSetsTheKeysFunction() throws Exception {
        setFunctions(InputMethodUtil.FUNCTION_SWITCH, InputMethodUtil.FUNCTION_CLIPBOARD);
        h = ImeHarness.start("");
        View left = h.find(R.id.bottom_left_btn);
        ImeHarness.press(left);
        // Five slot widths lands on index 5, settings, which opens the settings popup in place of
        // running a function.
        ImeHarness.moveAndRelease(left, 5 * h.slotWidth());
        PopupWindow settings = ImeHarness.latestPopup();
        assertTrue(settings instanceof InputMethodBottomIconSettingsView && settings.isShowing());
        ListView list = settings.getContentView().findViewById(R.id.select_list_view);
        // The list has no child rows until it lays out, so getChildAt needs this idle first.
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Row 3 of the function list is "Switch keyboard".
        list.getChildAt(3).findViewById(R.id.item_view).performClick();
        // The pick is checked only after pending work has run.
        ImeHarness.drain();
        assertFalse(settings.isShowing());
        assertEquals(InputMethodUtil.FUNCTION_SWITCH_KEYBOARD_TYPE, Settings.Secure.getString(h.ime.getContentResolver(),
                InputMethodUtil.FULL_SCREEN_KEYBOARD_LEFT_FUNCTION));
        // The tag records the icon drawable, so the icon follows the saved function.
        assertEquals(R.drawable.input_method_bottom_icon_switch_type_shape, left.getTag());
        ImeHarness.tap(left);
        assertEquals("[keyboard type: digits]", h.ime.actions.toString());
    }

    @Test
    public void aSettingsRowScrolledIntoViewSetsItsOwnFunction() throws Exception {
        setFunctions(InputMethodUtil.FUNCTION_SWITCH, InputMethodUtil.FUNCTION_CLIPBOARD);
        h = ImeHarness.start("");
        View left = h.find(R.id.bottom_left_btn);
        ImeHarness.press(left);
        ImeHarness.moveAndRelease(left, 5 * h.slotWidth());
        ListView list = ImeHarness.latestPopup().getContentView().findViewById(R.id.select_list_view);
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        // A list two rows high: scrolling down to row 3 reuses the rows scrolled out.
        int rowHeight = list.getChildAt(0).getHeight();
        // Two rows high, the list shows rows 0 and 1; scrolling three row heights brings row 3
        // into a reused child, so the click checks that a reused row carries its new row's
        // function and not the one it showed before.
        list.getLayoutParams().height = 2 * rowHeight;
        list.requestLayout();
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int i = 0; i < 3; i++) {
            list.scrollListBy(rowHeight);
        }
        // Child index is list position minus first visible position; with row 2 first visible, row
        // 3 is child 1.
        list.getChildAt(3 - list.getFirstVisiblePosition()).findViewById(R.id.item_view).performClick();
        ImeHarness.drain();
        assertEquals(InputMethodUtil.FUNCTION_SWITCH_KEYBOARD_TYPE, Settings.Secure.getString(h.ime.getContentResolver(),
                InputMethodUtil.FULL_SCREEN_KEYBOARD_LEFT_FUNCTION));
    }

    @Test
    public void dragOnTheStripMovesTheCursor() throws Exception {
        setFunctions(InputMethodUtil.FUNCTION_SWITCH, InputMethodUtil.FUNCTION_CLIPBOARD);
        h = ImeHarness.start("hello world");
        View strip = h.find(R.id.bottom_middle_view);
        View seekBar = h.find(R.id.bottom_seek_bar);
        // Pressing the strip shows the seek bar before any move.
        ImeHarness.press(strip);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // One key left per 40 px dragged to the left.
        for (int dx = -10; dx >= -120; dx -= 10) {
            // Moves go in 10 px steps out to 120 px, idling after each so every step is handled.
            ImeHarness.touch(strip, MotionEvent.ACTION_MOVE, strip.getWidth() / 2f + dx);
            ImeHarness.idle();
        }
        ImeHarness.touch(strip, MotionEvent.ACTION_UP, strip.getWidth() / 2f - 120);
        ImeHarness.idle();
        // Lifting hides the seek bar again.
        assertEquals(View.GONE, seekBar.getVisibility());
        // From the end of the 11-character text, 120 px at one key per 40 px moves three keys
        // left, to 8.
        assertEquals(8, h.field.getSelectionEnd());
        ImeHarness.tap(h.keyboardKey(0));
        // Key 0 types "q" at position 8, between "hello wo" and "rld", so the field's cursor
        // really moved.
        assertEquals("hello woqrld", h.field.getText().toString());
    }

    @Test
    public void stripGuideShowsOnFirstUse() throws Exception {
        setFunctions(InputMethodUtil.FUNCTION_SWITCH, InputMethodUtil.FUNCTION_CLIPBOARD);
        // Clearing the done flag after setFunctions is what lets the guide show at start.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "input_method_move_cursor_is_guide_success", 0);
        h = ImeHarness.start("abc");
        assertEquals(View.VISIBLE, h.find(R.id.bottom_guide_rect).getVisibility());
        PopupWindow guide = ImeHarness.latestPopup();
        assertTrue(guide instanceof com.miui.inputmethod.InputMethodGuidePopupView && guide.isShowing());
        ImeHarness.drain();
        // After pending work runs the guide count reads 1, so this showing is counted once.
        assertEquals(1, InputMethodUtil.getMoveCursorGuideCounts(h.ime));
    }

    @Test
    public void longPressGuideOffersItselfOnceAndTypesNothing() throws Exception {
        setFunctions(InputMethodUtil.FUNCTION_SWITCH, InputMethodUtil.FUNCTION_CLIPBOARD);
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Set to 1 after setFunctions so the long-press guide is offered on the next strip tap.
        Settings.Secure.putInt(resolver, "input_method_long_press_guide_show_value", 1);
        h = ImeHarness.start("abc");
        ImeHarness.tap(h.find(R.id.bottom_middle_view));
        PopupWindow guide = ImeHarness.latestPopup();
        assertTrue(guide instanceof InputMethodClipBubblePopupView && guide.isShowing());
        // Clicking inside the bubble closes it without typing anything into the field.
        guide.getContentView().findViewById(R.id.cloud_inside_view).performClick();
        ImeHarness.drain();
        assertFalse(guide.isShowing());
        assertEquals("abc", h.field.getText().toString());
        // The default of 1 makes this fail if the flag was removed instead of set to 0.
        assertEquals(0, Settings.Secure.getInt(resolver, "input_method_long_press_guide_show_value", 1));
    }

    @Test
    public void clipboardKeyOpensThePanelOnlyAfterConsent() throws Exception {
        setFunctions(InputMethodUtil.FUNCTION_SWITCH, InputMethodUtil.FUNCTION_CLIPBOARD);
        h = ImeHarness.start("");
        // Without consent the clipboard key starts the consent activity and shows no panel.
        ImeHarness.tap(h.find(R.id.bottom_right_btn));
        assertFalse(ImeHarness.latestPopup() instanceof InputMethodClipboardPhrasePopupView);
        assertEquals(com.miui.phrase.CtaActivity.class.getName(), ImeHarness.awaitStartedActivity().getComponent().getClassName());

        // Once consent is given the same key opens the clipboard panel.
        com.miui.phrase.ui.PhraseUi.setConsent(true);
        ImeHarness.tap(h.find(R.id.bottom_right_btn));
        PopupWindow panel = ImeHarness.latestPopup();
        assertTrue(panel instanceof InputMethodClipboardPhrasePopupView && panel.isShowing());
        assertTrue(com.miui.inputmethod.MiuiClipboardManager.sCanPopCloudClipboardViewRight);
    }

    @Test
    public void tabletSwitchKeyListsInputMethodsAndClosesAfterAPick() throws Exception {
        setFunctions(InputMethodUtil.FUNCTION_SWITCH, InputMethodUtil.FUNCTION_CLIPBOARD);
        // Set before start so the bar is built in tablet mode.
        miui.os.Build.IS_TABLET = true;
        h = ImeHarness.start("");
        InputMethodInfo info = new InputMethodInfo("com.miui.phrase", ExampleInputMethod.class.getName(), "Example", null);
        // Exactly one enabled input method, so the popup should hold one method row.
        Shadows.shadowOf((android.view.inputmethod.InputMethodManager) h.ime.getSystemService("input_method"))
                .setEnabledInputMethodInfoList(Collections.singletonList(info));
        ImeHarness.tap(h.find(R.id.bottom_left_btn));
        InputMethodSwitchPopupView popup = (InputMethodSwitchPopupView) ImeHarness.latestPopup();
        assertTrue(popup.isShowing());
        // One row for the enabled input method, then the keyboard settings row.
        ViewGroup rows = (ViewGroup) popup.getContentView();
        // One method row plus the keyboard settings row.
        assertEquals(2, rows.getChildCount());
        assertTrue(rows.getChildAt(0).isSelected());
        // Picking a method row closes the popup once the looper idles.
        rows.getChildAt(0).performClick();
        ImeHarness.idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void replacingThisAppRestartsTheHostOnlyWhenTheKeyboardIsHidden() throws Exception {
        setFunctions(InputMethodUtil.FUNCTION_SWITCH, InputMethodUtil.FUNCTION_CLIPBOARD);
        h = ImeHarness.start("");
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.miui.phrase"));
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(replaced));
        // The receiver must match this exact intent, or the broadcast would reach nothing and the
        // schedule check would see no task.
        h.ime.sendBroadcast(replaced);
        ImeHarness.idle();
        // The keyboard shows, so the exit waits five minutes and checks again.
        assertEquals(android.os.SystemClock.uptimeMillis() + 300000,
                ShadowLooper.shadowMainLooper().getLastScheduledTaskTime().toMillis());
    }
}
