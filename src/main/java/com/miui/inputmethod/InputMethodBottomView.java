/*
 * A RelativeLayout whose constructors all lead to the three-argument one, which inflates the
 * layout from MiuiBottomConfig.getLayoutForDevice() into this view.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class InputMethodBottomView extends RelativeLayout {

    public InputMethodBottomView(Context context) {
        this(context, null);
    }

    public InputMethodBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputMethodBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, MiuiBottomConfig.getLayoutForDevice(), this);
    }
}
