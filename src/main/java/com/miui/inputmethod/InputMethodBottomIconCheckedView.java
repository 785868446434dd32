/*
 * Draws a rounded highlight behind the selected icon in a row of bottom function icons. The
 * constructor reads the icon size, corner radius and spacing from dimensions. onMeasure sizes the
 * view to fit the whole row: 7 icons when the voice input controller's support flag is set,
 * otherwise 6. drawBackground(left) moves the highlight to a new x offset and invalidates, and
 * onDraw paints it.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.miui.phrase.R;

public class InputMethodBottomIconCheckedView extends View {
    private int mIconCorners;
    private int mIconHeight;
    private int mIconWith;
    private Paint mPaint;
    private RectF mRectF;
    private int mSpaceSum;

    public InputMethodBottomIconCheckedView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mIconWith = InputMethodPopupWindowHelper.getDimenPx(context, R.dimen.input_bottom_function_switch_icon_width);
        this.mIconHeight = InputMethodPopupWindowHelper.getDimenPx(context, R.dimen.input_bottom_function_switch_icon_height);
        this.mIconCorners = InputMethodPopupWindowHelper.getDimenPx(context, R.dimen.input_bottom_function_switch_icon_select_corners);
        int dimenPx = InputMethodPopupWindowHelper.getDimenPx(context, R.dimen.input_bottom_function_switch_icon_margin);
        // Each of the n-1 gaps between icons gets the margin on both sides. For example, 6 icons
        // with a 4px margin give 5*4*2 = 40px.
        this.mSpaceSum = (getIconAmount() - 1) * dimenPx * 2;
        // One split width is added on top; with a 2px split, the earlier example gives 42px.
        this.mSpaceSum = InputMethodPopupWindowHelper.getDimenPx(context, R.dimen.input_bottom_function_switch_icon_split_width) + this.mSpaceSum;
        Paint paint = new Paint();
        this.mPaint = paint;
        paint.setColor(context.getResources().getColor(R.color.input_method_clipboard_tips_view_text_color));
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setStrokeWidth(30.0f);
        this.mPaint.setAntiAlias(true);
    }

    private int getIconAmount() {
        // The flag is read both at construction and on every measure, so the count must not change
        // between the two or the width and spacing will disagree.
        if (XiaoAiVoiceInputController.sIsSupport) {
            return 7;
        }
        return 6;
    }

    public void drawBackground(int left) {
        // The rectangle is one icon wide and one icon high and starts at the top of the view; left
        // is a pixel offset in this view's coordinates.
        this.mRectF = new RectF(left, 0.0f, this.mIconWith + left, this.mIconHeight);
        invalidate();
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = this.mRectF;
        // nothing is selected until drawBackground has been called
        if (rectF != null) {
            int corners = this.mIconCorners;
            canvas.drawRoundRect(rectF, corners, corners, this.mPaint);
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width ignores widthMeasureSpec and always fits the full row, for example 6 icons of
        // 40px plus 42px of spacing gives 282px; the height is taken from the spec's size.
        setMeasuredDimension((this.mIconWith * getIconAmount()) + this.mSpaceSum, View.MeasureSpec.getSize(heightMeasureSpec));
    }
}
