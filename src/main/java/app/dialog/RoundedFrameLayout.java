/*
 * Clips a FrameLayout's children to a rounded rectangle and can draw a border over them.
 * onSizeChanged and setRadius rebuild clipPath from the padded bounds and the per-corner radii.
 * dispatchDraw clips to that path before drawing the children, then strokes the border after them.
 * The border uses the single radius field while the clip uses radii, so the two stay in step only
 * through the constructor or setRadius(float).
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.widget.FrameLayout;

import com.miui.phrase.R;

import java.util.Arrays;

public final class RoundedFrameLayout extends FrameLayout {
    public final Path clipPath;
    public final RectF bounds;
    /**
     * Eight values, an x and y radius for each corner as Path.addRoundRect expects; null turns off
     * both clipping and the border.
     */
    public float[] radii;
    public float radius;
    /**
     * Border width and color start at 0, so no border is drawn until both are set to nonzero
     * values with visible alpha.
     */
    public float strokeWidth;
    public int strokeColor;
    public final Paint paint;
    /**
     * Rebuilt together with clipPath each time, covering the padded rectangle.
     */
    public final Region clipRegion;

    public RoundedFrameLayout(Context context) {
        super(context, null, 0);
        float dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_immersion_menu_background_radius);
        this.radius = dimensionPixelSize;
        this.radii = new float[]{dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize};
        this.bounds = new RectF();
        miuix.smooth.SmoothCornerHelper.setClipToOutline(this, true);
        this.clipPath = new Path();
        this.clipRegion = new Region();
        Paint paint = new Paint();
        this.paint = paint;
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (this.radii != null) {
            canvas.clipPath(this.clipPath);
        }
        super.dispatchDraw(canvas);
        if (this.radii == null || this.strokeWidth == 0.0f || Color.alpha(this.strokeColor) == 0) {
            return;
        }
        int width = (int) this.bounds.width();
        int height = (int) this.bounds.height();
        RectF rectF = new RectF();
        // Inset by half the stroke so the border stays inside the bounds.
        float halfStroke = this.strokeWidth / 2.0f;
        rectF.left = getPaddingLeft() + halfStroke;
        rectF.top = getPaddingTop() + halfStroke;
        rectF.right = (width - getPaddingRight()) - halfStroke;
        rectF.bottom = (height - getPaddingBottom()) - halfStroke;
        Paint paint = this.paint;
        // reset() clears any earlier settings on the shared paint, so anti-aliasing must be set
        // again.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(this.strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);
        // Corner radius shrinks by the full stroke width: radius 16 with a 4 px stroke gives 12.
        float cornerRadius = this.radius - (halfStroke * 2.0f);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.bounds.set(0.0f, 0.0f, w, h);
        updateClipPath();
    }

    public final void updateClipPath() {
        float[] radii = this.radii;
        if (radii == null) {
            return;
        }
        int width = (int) this.bounds.width();
        int height = (int) this.bounds.height();
        RectF rectF = new RectF();
        rectF.left = getPaddingLeft();
        rectF.top = getPaddingTop();
        rectF.right = width - getPaddingRight();
        rectF.bottom = height - getPaddingBottom();
        this.clipPath.reset();
        this.clipPath.addRoundRect(rectF, radii, Path.Direction.CW);
        this.clipRegion.setPath(this.clipPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
    }

    public void setRadius(float radius) {
        // The scalar radius used by the border is updated even when the radii array turns out
        // unchanged.
        this.radius = radius;
        setRadius(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public void setRadius(float[] radii) {
        // Arrays.equals compares contents, so an equal array, or null twice, causes no rebuild or
        // redraw.
        if (Arrays.equals(this.radii, radii)) {
            return;
        }
        // Setting null keeps the old clipPath, since updateClipPath returns early, but
        // dispatchDraw then stops clipping.
        this.radii = radii;
        updateClipPath();
        invalidate();
    }
}
