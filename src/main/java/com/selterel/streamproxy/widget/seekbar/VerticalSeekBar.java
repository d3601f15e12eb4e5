/*
 * Swaps width and height in measurement and sizing and rotates the canvas, so the stock horizontal
 * bar draws upright with its length along this view's height. Touch is handled here instead of by
 * the base class, because the base class would read touches in unrotated coordinates.
 */
package com.selterel.streamproxy.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the bottom is 0 and the top is max.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back, so the base class lays out
        // a horizontal bar whose length is this view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes rotated dimensions so the base class sizes its track along the height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees turns the bar upward, and the translate by -height keeps it
        // inside the view; without the translate the rotated bar would fall outside the visible
        // area.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Calls onSizeChanged again so the base class recomputes the thumb position for the new
        // progress under the swapped dimensions.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight();
                if (height > 0) {
                    // Distance from the bottom edge, clamped to 0..height; for example, height 200
                    // and touch y 50 give 150, and with max 100 the progress becomes 75.
                    float fromBottom = Math.max(0, Math.min(height, height - event.getY()));
                    setProgress((int) (getMax() * fromBottom / height));
                }
                // Consumes down, move and up so the base class never sees them; on zero height the
                // progress stays unchanged.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
