/*
 * Clips the ImageView's own drawing to a path rebuilt each frame from the view's size. When the
 * border width is above zero, it then strokes a border along that same path. type and borderRadius
 * choose the shape, and subclasses can change it through buildPath.
 */
package com.mivaro.mobile.yunxin.ui.view.common.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle (type 0) or as a rectangle with rounded corners (type 1, radius
 * in dp), with an optional border.
 */
public class RoundImageView extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Any value other than TYPE_CIRCLE is drawn as a rounded rectangle.
     */
    private int type = TYPE_CIRCLE;
    /**
     * Corner radius in pixels; starts at 10 dp.
     */
    private float borderRadius;
    private float borderWidth;

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        borderRadius = dp(10);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    /** The corner radius in dp (type 1). */
    public void setBorderRadius(int borderRadius) {
        this.borderRadius = dp(borderRadius);
        invalidate();
    }

    /** The corner radius in pixels (type 1). */
    public void setCornerRadius(float cornerRadius) {
        // Unlike setBorderRadius, this also switches to the rounded shape.
        this.type = TYPE_ROUND;
        this.borderRadius = cornerRadius;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /** The border width in pixels; 0 draws none. */
    public void setBorderWidth(float width) {
        // Kept apart from the paint so onDraw can decide whether to stroke at all.
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    protected void buildPath(Path path, RectF rect) {
        if (type == TYPE_CIRCLE) {
            // Takes the largest circle centred in the rect: 100 by 60 gives radius 30 at (50, 30).
            float radius = Math.min(rect.width(), rect.height()) / 2f;
            path.addCircle(rect.centerX(), rect.centerY(), radius, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // Rebuilt every frame so that size changes are followed.
        clipPath.reset();
        buildPath(clipPath, bounds);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        // Drawn after restore, so the border is not held inside the clip; it traces the same path.
        if (borderWidth > 0) {
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
