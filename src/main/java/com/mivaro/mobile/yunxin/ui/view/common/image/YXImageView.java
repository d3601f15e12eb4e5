/*
 * Clips the ImageView's drawing to a rounded rectangle over its bounds. setAllRadius sets the
 * corner radii; until then the corners are square.
 */
package com.mivaro.mobile.yunxin.ui.view.common.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with its own radius (in pixels) for each corner.
 */
public class YXImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /**
     * Holds x and y radius pairs clockwise from top-left (top-left, top-right, bottom-right,
     * bottom-left), as Path.addRoundRect expects.
     */
    private final float[] radii = new float[8];

    public YXImageView(Context context) {
        super(context);
    }

    public YXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllRadius(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        // The array runs clockwise, so bottomRight comes before bottomLeft, unlike the parameter
        // order. Each corner gets the same x and y radius.
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
