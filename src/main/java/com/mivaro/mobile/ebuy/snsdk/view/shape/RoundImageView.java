/*
 * Draws the image clipped to a rounded rectangle the size of the view. setCornerRadius stores the
 * radius and asks for a redraw, and each onDraw builds the clip from the current width and height,
 * so a resize needs no extra call. A radius of zero or less draws the image as a plain ImageView
 * does.
 */
package com.mivaro.mobile.ebuy.snsdk.view.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose corners are rounded by a radius in pixels.
 */
public class RoundImageView extends ImageView {
    /**
     * Reused on each draw: reset and refilled every time instead of allocated per frame.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            // Saving before clipping and restoring after the super call keeps the clip from
            // reaching anything drawn later on the same canvas.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
