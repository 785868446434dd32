/*
 * A start command for the example host rather than a test: it starts the host, runs the steps
 * given in a system property and prints what each one did. For each step, doStep records the
 * host's action count and the latest popup, performs the step, then prints only the new host
 * actions. It also prints any new showing popup, dismissing it afterwards, or the activity a tap
 * started. A consent screen started by a tap is kept in consent until an agree step answers it. At
 * the end the keyboard window is saved as a PNG and the host is stopped.
 */
package com.miui.inputmethod.host;

import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;
import com.miui.inputmethod.InputMethodUtil;
import com.miui.phrase.CtaActivity;
import com.miui.phrase.R;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Not a test: the start command of the example host. Runs it on a text field, does the steps
 * given in -Dime.input and prints what each did, then saves the keyboard window as -Dime.png.
 * Steps (space separated): tap:left, tap:right, key:N (keyboard key N), slide:left:N (long-press
 * the key and slide to slot N), set:left:N (pick row N in the key's settings), drag:DX (drag the
 * strip DX px), agree (answer the consent screen the previous step started with "agree", as the
 * system's declaration screen does), text:abc (what the field holds at start, first step only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ExampleInputMethodRun {
    /**
     * Shared by run and doStep; started in run and stopped at its end.
     */
    private ImeHarness h;
    /**
     * Holds the intent of the consent activity the last tap started; agree consumes it and clears
     * it.
     */
    private android.content.Intent consent;

    @Test
    public void run() throws Exception {
        String input = System.getProperty("ime.input");
        // Without the property the run is skipped rather than failed, so ordinary test runs pass
        // over it.
        Assume.assumeTrue("run with -Dime.input=...", input != null);
        String[] steps = input.trim().split("\\s+");
        // Only a text: prefix on the first step sets the field; otherwise the field starts with
        // "hello world". The loop below skips every text: step wherever it appears.
        String text = steps[0].startsWith("text:") ? steps[0].substring(5) : "hello world";
        h = ImeHarness.start(text);
        printKeys();
        for (String step : steps) {
            if (!step.startsWith("text:")) {
                doStep(step.split(":"));
            }
        }
        String png = System.getProperty("ime.png", "target/ime.png");
        h.savePng(png);
        System.out.println("saved " + png);
        h.stop();
    }

    private void printKeys() {
        System.out.println("left key:  " + InputMethodUtil.sLeftSelectedKey);
        System.out.println("right key: " + InputMethodUtil.sRightSelectedKey);
        System.out.println("strip:     " + InputMethodUtil.sMiddleSelectedKey + " (press and hold, then drag)");
        printField();
    }

    private void printField() {
        System.out.println("  field: \"" + h.field.getText() + "\" cursor " + h.field.getSelectionEnd());
    }

    private View key(String side) {
        return h.find("left".equals(side) ? R.id.bottom_left_btn : R.id.bottom_right_btn);
    }

    private void doStep(String[] step) throws Exception {
        System.out.println("> " + String.join(":", step));
        // The action count and the popup are recorded before the step, so the output after it can
        // show only what this step added.
        int actions = h.ime.actions.size();
        PopupWindow before = ImeHarness.latestPopup();
        android.content.Intent started;
        switch (step[0]) {
            case "tap":
                System.out.println("  runs: " + ("left".equals(step[1]) ? InputMethodUtil.sLeftSelectedKey : InputMethodUtil.sRightSelectedKey));
                ImeHarness.tap(key(step[1]));
                break;
            case "key":
                ImeHarness.tap(h.keyboardKey(Integer.parseInt(step[1])));
                break;
            case "slide":
            case "set": {
                View key = key(step[1]);
                // A set step always slides to slot 5, the settings slot, and uses step[2] as the
                // row to pick; a slide step uses step[2] as the slot.
                int slot = "set".equals(step[0]) ? 5 : Integer.parseInt(step[2]);
                ImeHarness.press(key);
                // The left key slides right and the right key slides left; slide:right:2, for
                // example, moves -2 slot widths.
                ImeHarness.moveAndRelease(key, ("left".equals(step[1]) ? slot : -slot) * h.slotWidth());
                if ("set".equals(step[0])) {
                    android.widget.ListView list = ImeHarness.latestPopup().getContentView().findViewById(R.id.select_list_view);
                    // Idling first lets the list lay out its rows, so getChildAt can find the row
                    // to click.
                    ImeHarness.idle();
                    list.getChildAt(Integer.parseInt(step[2])).findViewById(R.id.item_view).performClick();
                    ImeHarness.drain();
                    System.out.println("  " + step[1] + " key is now: " + Settings.Secure.getString(h.ime.getContentResolver(),
                            "left".equals(step[1]) ? InputMethodUtil.FULL_SCREEN_KEYBOARD_LEFT_FUNCTION
                                    : InputMethodUtil.FULL_SCREEN_KEYBOARD_RIGHT_FUNCTION));
                }
                break;
            }
            case "drag": {
                View strip = h.find(R.id.bottom_middle_view);
                int dx = Integer.parseInt(step[1]);
                ImeHarness.press(strip);
                // Moves in 10 px steps toward dx before releasing; for dx = -25 the moves land at
                // 0, -10 and -20 from the centre and the up at -25.
                for (int x = 0; Math.abs(x) < Math.abs(dx); x += Integer.signum(dx) * 10) {
                    ImeHarness.touch(strip, MotionEvent.ACTION_MOVE, strip.getWidth() / 2f + x);
                    ImeHarness.idle();
                }
                ImeHarness.touch(strip, MotionEvent.ACTION_UP, strip.getWidth() / 2f + dx);
                ImeHarness.idle();
                break;
            }
            case "agree": {
                if (consent == null) {
                    System.out.println("  no consent screen to answer");
                    break;
                }
                // Starts CtaActivity with the saved intent, then returns result code 1 to the
                // activity it started, standing for the agree answer.
                CtaActivity cta = Robolectric.buildActivity(CtaActivity.class, consent).setup().get();
                ShadowActivity screen = Shadows.shadowOf(cta);
                screen.receiveResult(screen.getNextStartedActivity(), 1, null);
                System.out.println("  agreed: " + consent.getComponent().getShortClassName() + (cta.isFinishing() ? " finished" : " open"));
                // Cleared so a second agree prints that there is nothing to answer.
                consent = null;
                break;
            }
            default:
                System.out.println("  unknown step");
                // Returns early, so an unknown step prints no actions, popup or field.
                return;
        }
        // Starting at the recorded count prints only the actions this step added.
        for (String action : h.ime.actions.subList(actions, h.ime.actions.size())) {
            System.out.println("  host: " + action);
        }
        PopupWindow popup = ImeHarness.latestPopup();
        // Only a popup that is new and showing is reported, and it is dismissed so the next step
        // starts without it.
        if (popup != null && popup != before && popup.isShowing()) {
            System.out.println("  opened: " + popup.getClass().getSimpleName());
            if (popup instanceof InputMethodClipboardPhrasePopupView) {
                printPanel(popup.getContentView());
            }
            popup.dismiss();
        } else if ("tap".equals(step[0]) && (started = ImeHarness.awaitStartedActivity()) != null) {
            System.out.println("  started: " + started.getComponent().getShortClassName());
            consent = CtaActivity.class.getName().equals(started.getComponent().getClassName()) ? started : null;
        }
        printField();
    }

    /** Prints the rows of the panel's clipboard tab, then of its phrase tab, as the panel shows them. */
    private static void printPanel(View panel) {
        // Settling first lets the background and main queues fill the lists before rows are read.
        com.miui.inputmethod.clip.ClipFixture.settle();
        System.out.println("  clipboard tab:");
        printRows(panel, R.id.clipboard_list, R.id.clipboard_text_item_top, R.id.clipboard_empty_view);
        panel.findViewById(R.id.phrase_tab).performClick();
        // Drained after switching tabs so the phrase list is bound before it is printed.
        ImeHarness.drain();
        System.out.println("  phrase tab:");
        printRows(panel, R.id.phrase_list, R.id.phrase_text_item, R.id.phrase_empty_view);
    }

    private static void printRows(View panel, int listId, int textId, int emptyId) {
        android.view.ViewGroup list = panel.findViewById(listId);
        // An empty list prints the empty view's text in place of rows.
        if (list.getChildCount() == 0) {
            System.out.println("    " + ((TextView) panel.findViewById(emptyId)).getText());
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("    " + ((TextView) list.getChildAt(i).findViewById(textId)).getText());
        }
    }
}
