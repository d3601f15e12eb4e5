/*
 * Draws a full grey ring and over it an arc that starts at twelve o'clock and sweeps progress
 * percent of 360 degrees, both with a 3 dp stroke, inset by half the stroke to fit the view's
 * centred square. The progress colour comes from colors: one entry gives a plain colour, two or
 * more give a sweep gradient. That gradient is built in onDraw and kept on the paint until
 * setColors clears it. setProgress can animate the value up from zero over 600 ms.
 */
package com.mivaro.mobile.snsoda.custom.views.shape;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that shows a percentage (0..100): a grey track and, over it, an arc of the progress
 * drawn in the given colours (a sweep from the first to the last colour).
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = new int[]{Color.parseColor("#FF6600"), Color.parseColor("#FF6600")};
    /**
     * Current value in percent, 0..100, and fractional while animating.
     */
    private float progress;
    /**
     * Kept so that a new setProgress can cancel a running animation before it overwrites the value
     * again.
     */
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // Clearing the shader makes the next onDraw build the colour again from the new array.
        progressPaint.setShader(null);
        invalidate();
    }

    public void setGradientColors(int[] colors) {
        setColors(colors);
    }

    /**
     * Shows progress (0..100); with animate the arc grows to it from zero.
     */
    public void setProgress(int progress, boolean animate) {
        // Clamped to 0..100; e.g. 130 becomes 100 and -5 becomes 0.
        final float target = Math.max(0, Math.min(100, progress));
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            this.progress = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0, target);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircleProgressView.this.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // Example: a 100 x 80 view with a 6 px stroke gives size 80 and half 3, so the oval runs
        // from (13,3) to (87,77).
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        if (progressPaint.getShader() == null && colors != null && colors.length > 0) {
            if (colors.length == 1) {
                progressPaint.setColor(colors[0]);
            } else {
                SweepGradient sweep = new SweepGradient(oval.centerX(), oval.centerY(), colors, null);
                Matrix rotate = new Matrix();
                // A SweepGradient starts at three o'clock; rotating it by -90 degrees puts its
                // first colour where the arc starts.
                rotate.setRotate(-90, oval.centerX(), oval.centerY());
                sweep.setLocalMatrix(rotate);
                progressPaint.setShader(sweep);
            }
        }
        // e.g. progress 25 sweeps 90 degrees clockwise from the top.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, progressPaint);
    }
}
