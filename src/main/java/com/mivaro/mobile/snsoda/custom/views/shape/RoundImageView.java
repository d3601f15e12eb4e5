/*
 * Clips the ImageView's drawing to a rounded rectangle over the whole view, then strokes an
 * optional frame along the same corners. The radius starts at 4 dp, and setCornerRadius replaces
 * it with a value in pixels. The frame is drawn only while borderWidth is positive, in the colour
 * from setBorderColor, which is white by default.
 */
package com.mivaro.mobile.snsoda.custom.views.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An image view whose picture is drawn with rounded corners (video covers, floor pictures); the radius is 4 dp until
 * setCornerRadius sets another; an optional frame follows the corners (setBorderWidth,
 * setBorderColor; none while the width is 0).
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Frame stroke width in pixels; zero or less means no frame.
     */
    private float borderWidth;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            float half = borderWidth / 2;
            // Insetting by half the stroke keeps the whole stroke inside the view; e.g. a 2 px
            // frame on a 100 x 60 view is stroked along (1,1)-(99,59). bounds is set again at the
            // start of each draw, so the inset does not build up.
            bounds.inset(half, half);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
