package com.miui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

/**
 * An image that can show several icons at once. With {@link #drawables} set it draws them instead
 * of its own image: up to three icons fanned from the top-left to the bottom-right (several files),
 * or, with {@link #showMore}, the first drawable in front of two offset cards, the sign that more
 * items lie behind. Setting a plain image clears both, so a reused row never keeps an old stack.
 */
public class MoreIconImage extends ImageView {
    private static final int MAX_ICONS = 3;

    public List<Drawable> drawables;
    public boolean showMore;

    public MoreIconImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        drawables = null;
        showMore = false;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        drawables = null;
        showMore = false;
        super.setImageResource(resId);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawables == null || drawables.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (showMore) {
            // two cards peek out behind the image, each a step lower and narrower
            int step = Math.max(1, height / 12);
            Drawable front = drawables.get(0);
            for (int i = 2; i >= 1; i--) {
                Drawable.ConstantState state = front.getConstantState();
                Drawable back = state != null ? state.newDrawable(getResources()).mutate() : front;
                back.setAlpha(255 - 80 * i);
                back.setBounds(left + step * i, top + step * i, left + width - step * i, top + height);
                back.draw(canvas);
            }
            front.setAlpha(255);
            front.setBounds(left, top, left + width, top + height - 2 * step);
            front.draw(canvas);
            return;
        }
        int count = Math.min(MAX_ICONS, drawables.size());
        int size = count == 1 ? Math.min(width, height) : Math.min(width, height) * 2 / 3;
        int stepX = count == 1 ? 0 : (width - size) / (count - 1);
        int stepY = count == 1 ? 0 : (height - size) / (count - 1);
        for (int i = 0; i < count; i++) {
            Drawable drawable = drawables.get(i);
            int x = left + stepX * i;
            int y = top + stepY * i;
            drawable.setBounds(x, y, x + size, y + size);
            drawable.draw(canvas);
        }
    }
}
