/*
 * Passes drawing, alpha, color filter and opacity on to an inner drawable that can be replaced at
 * any time or be null. While it is null, the wrapper draws nothing and reports itself transparent.
 */
package com.selterel.utils.android;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable whose content can be swapped later (e.g. once an image has loaded); it keeps its
 * bounds and asks its callback to redraw on each swap.
 */
public class DrawableWrapper extends Drawable {

    private Drawable drawable;

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            Rect bounds = getBounds();
            // Without bounds set yet, the wrapper takes the new drawable's intrinsic size; a
            // drawable with no intrinsic size reports -1, so the bounds stay empty.
            if (bounds.isEmpty()) {
                setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            // Bounds are copied to the inner drawable here and again in onBoundsChange, so it
            // always fills the wrapper's area.
            drawable.setBounds(getBounds());
        }
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter go only to the current drawable and are not stored, so a drawable
        // set later does not receive them.
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return drawable != null ? drawable.getOpacity() : PixelFormat.TRANSPARENT;
    }
}
