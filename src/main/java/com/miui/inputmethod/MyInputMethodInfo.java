/*
 * Pairs an input method's info with an optional subtype; the one-argument constructor leaves
 * subtype null, so users must allow for a null subtype.
 */
package com.miui.inputmethod;

import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodSubtype;

public class MyInputMethodInfo {
    public final InputMethodInfo info;
    public final InputMethodSubtype subtype;

    public MyInputMethodInfo(InputMethodInfo inputMethodInfo) {
        this.info = inputMethodInfo;
        this.subtype = null;
    }

    public MyInputMethodInfo(InputMethodInfo inputMethodInfo, InputMethodSubtype inputMethodSubtype) {
        this.info = inputMethodInfo;
        this.subtype = inputMethodSubtype;
    }
}
