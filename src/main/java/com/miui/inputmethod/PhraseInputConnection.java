/*
 * Input connection bound to one EditText: the editable it exposes is that EditText's text, and key
 * events are dispatched straight to the EditText, whose result is returned.
 */
package com.miui.inputmethod;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;

public class PhraseInputConnection extends BaseInputConnection {

    private static final String TAG = "PhraseInputConnection";

    private final EditText mEditText;

    public PhraseInputConnection(EditText editText, boolean fullEditor) {
        super(editText, fullEditor);
        this.mEditText = editText;
    }

    @Override
    public Editable getEditable() {
        return this.mEditText.getEditableText();
    }

    @Override
    public boolean sendKeyEvent(KeyEvent keyEvent) {
        return this.mEditText.dispatchKeyEvent(keyEvent);
    }
}
