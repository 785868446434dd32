/*
 * A SeekBar that, on every layout, records where its progress drawable sits on screen, how wide it
 * is, and two thumb limits set 5% in from each end. The getters return values from the last layout
 * and read 0 before the first one. The setters change the thumb limits only until the next layout
 * writes over them.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 导航栏-横线长度计算
 */
public class InputMethodBottomSeekBar extends SeekBar {
    private float mThumbLocationLeft;
    private float mThumbLocationRight;
    private int[] mLocation;
    private int mSeekBarRealLength;
    private int mSeekBarRealLocation;

    public InputMethodBottomSeekBar(Context context) {
        super(context);
    }

    public InputMethodBottomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodBottomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 每次需要获取到正确的长度，必须在onLayout中获取。
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        //获取滑动条-位置
        if (mLocation == null) {
            mLocation = new int[2];
        }
        // Screen coordinates, so the stored values can be compared with raw touch positions on
        // screen.
        this.getLocationOnScreen(mLocation);
        final int seekBarViewLeft = mLocation[0];

        //获取滑动条-宽度、实际显示的Drawable宽度。也就是去除左右两侧Padding的数值。
        final int seekBarViewWidth = getWidth();
        final int drawableWidth = getProgressDrawable().getBounds().width();

        mSeekBarRealLength =drawableWidth;
        // Assumes the drawable is centred in the view. For example, with a width of 1000, a
        // drawable of 900 and a screen x of 40, the drawable starts at 90.
        mSeekBarRealLocation = ( seekBarViewWidth-drawableWidth ) / 2 +seekBarViewLeft;

        //计算滑块左右位置，两侧各向内偏移长度的5%。
        final float locateOffset = drawableWidth / 100f * 5 ;
        mThumbLocationLeft = mSeekBarRealLocation + locateOffset;
        mThumbLocationRight = mSeekBarRealLocation + drawableWidth - locateOffset;
    }

    /**
     * 获取Drawable的实际长度 (横线的长度)
     */
    public int getSeekBarRealLength() {
        return mSeekBarRealLength;
    }


    /**
     * 获取实际显示的Drawable坐标
     */
    public int getSeekBarRealLocation() {
        return mSeekBarRealLocation;
    }

    public float getThumbLocationLeft() {
        return mThumbLocationLeft;
    }

    public float getThumbLocationRight() {
        return mThumbLocationRight;
    }

    /**
     * The value lasts only until the next onLayout call replaces it.
     */
    public void setThumbLocationLeft(float thumbLocationLeft) {
        mThumbLocationLeft = thumbLocationLeft;
    }

    public void setThumbLocationRight(float thumbLocationRight) {
        mThumbLocationRight = thumbLocationRight;
    }
}
