/*
 * Long press on one of two bottom buttons opens an InputMethodBottomIconSwitchView next to that
 * button. Dragging redraws the popup's background from the horizontal offset since the press, and
 * lifting the finger dismisses it and runs the chosen function. Both listeners share
 * mIsLongPressed and mDownX, so they must be set on the same view.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SwitchFunctionLongClickListener implements View.OnLongClickListener, View.OnTouchListener {
    private Context mContext;
    private InputMethodBottomIconSwitchView mFunctionSwitchPopupView;
    private LinearLayout mLeftBtn;
    private LinearLayout mRightBtn;
    private boolean mIsLongPressed;
    private float mDownX;

    public SwitchFunctionLongClickListener(Context context, LinearLayout leftBtn, LinearLayout rightBtn) {
        this.mContext = context;
        this.mLeftBtn = leftBtn;
        this.mRightBtn = rightBtn;
        Log.i("SwitchFunctionLongClickListener", "SwitchFunctionLongClickListener");
    }

    @Override
    public boolean onLongClick(View view) {
        this.mIsLongPressed = true;
        if (this.mFunctionSwitchPopupView != null && this.mFunctionSwitchPopupView.isShowing()) {
            this.mFunctionSwitchPopupView.dismiss();
        }
        if (view == this.mLeftBtn) {
            this.mFunctionSwitchPopupView = new InputMethodBottomIconSwitchView(this.mContext, this.mLeftBtn, true);
        } else {
            this.mFunctionSwitchPopupView = new InputMethodBottomIconSwitchView(this.mContext, this.mRightBtn, false);
        }
        this.mFunctionSwitchPopupView.initPopupWindow();
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.i("SwitchFunctionLongClickListener", "onTouch");
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mDownX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Release after a long press dismisses the popup and then runs its selected
                // function; a release without a long press only resets the flag.
                if (this.mIsLongPressed) {
                    this.mFunctionSwitchPopupView.dismiss();
                    this.mFunctionSwitchPopupView.execFunctionById();
                }
                this.mIsLongPressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mIsLongPressed) {
                    // The signed x offset from the press point is passed on, so dragging left
                    // gives a negative value.
                    this.mFunctionSwitchPopupView.starDrawBackground((int) (motionEvent.getX() - this.mDownX));
                    break;
                }
                break;
        }
        // Returning false lets the view process the touch, which is what fires onLongClick.
        return false;
    }
}
