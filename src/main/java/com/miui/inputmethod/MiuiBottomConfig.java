package com.miui.inputmethod;

import com.miui.phrase.R;

/**
 * Picks the bar layout for the device. Phones and tablets share one layout here; its side keys
 * keep their size and the strip takes the rest of the width.
 */
public class MiuiBottomConfig {

    public static int getLayoutForDevice() {
        return R.layout.input_method_bottom_view;
    }
}
