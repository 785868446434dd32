package com.miui.inputmethod.host;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;

import com.miui.inputmethod.InputMethodBottomManager;
import com.miui.inputmethod.InputMethodClipboardPhrasePopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * An example host input method: one row of keys (a keyboard's usual height) that type their letter, with the bottom bar under
 * it. It does its part and no more: the keyboard view, two keyboard types (letters, digits) and two
 * languages, and the bar's start and stop from its lifecycle.
 */
public class ExampleInputMethod extends InputMethodService implements InputMethodBottomManager.Host {
    public static final String ID = "com.miui.phrase/" + ExampleInputMethod.class.getName();
    private static final String[][] LETTERS = {{"q", "w", "e", "r", "t", "y"}, {"q", "w", "e", "r", "t", "z"}};
    private static final String[] DIGITS = {"1", "2", "3", "4", "5", "6"};
    private static final String[] LANGUAGES = {"English", "Deutsch"};

    public boolean digits;
    public int language;
    /** What the host itself did for the bar, in order. */
    public final List<String> actions = new ArrayList<>();
    public LinearLayout keyboard;

    @Override
    public void onCreate() {
        super.onCreate();
        InputMethodBottomManager.start(this, this);
    }

    @Override
    public View onCreateInputView() {
        keyboard = new LinearLayout(this);
        // a usual keyboard's height, which the clipboard panel takes over
        keyboard.setMinimumHeight((int) (216 * getResources().getDisplayMetrics().density));
        fillKeys();
        return InputMethodBottomManager.wrapInputView(keyboard);
    }

    private void fillKeys() {
        keyboard.removeAllViews();
        for (final String label : digits ? DIGITS : LETTERS[language]) {
            Button key = new Button(this);
            key.setText(label);
            key.setOnClickListener(v -> getCurrentInputConnection().commitText(label, 1));
            keyboard.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** While the panel edits a phrase in place, the keys type into that editor. */
    @Override
    public InputConnection getCurrentInputConnection() {
        InputConnection editor = InputMethodClipboardPhrasePopupView.getActiveEditorInputConnection();
        return editor != null ? editor : super.getCurrentInputConnection();
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        InputMethodBottomManager.onStartInputView();
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        InputMethodBottomManager.onFinishInputView();
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onDestroy() {
        InputMethodBottomManager.stop();
        super.onDestroy();
    }

    @Override
    public void onVoiceInput() {
        actions.add("voice input: this example has no speech engine");
    }

    @Override
    public void onSwitchKeyboardType() {
        digits = !digits;
        fillKeys();
        actions.add("keyboard type: " + (digits ? "digits" : "letters"));
    }

    @Override
    public void onSwitchKeyboardLanguage() {
        language = 1 - language;
        fillKeys();
        actions.add("language: " + LANGUAGES[language]);
    }
}
