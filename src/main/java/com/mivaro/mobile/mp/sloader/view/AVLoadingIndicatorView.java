/*
 * Draws a loading spinner of three dots in a line that turns about the view's centre. An animator
 * made on attach moves the angle from 0 to 360 once per second, repeats without end and redraws on
 * each update. Detaching cancels that animator. Nothing is drawn until setIndicator gives a
 * non-null value, and only whether that value is null affects drawing.
 */
package com.mivaro.mobile.mp.sloader.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载动画:三个圆点绕中心旋转(BallRotateIndicator)
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String indicator;
    /**
     * Current rotation angle, written by the animator's update listener and read by onDraw.
     */
    private float degrees;
    private ValueAnimator animator;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh animator is built on each attach because onDetachedFromWindow cancels and drops
        // the old one.
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degrees = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Radius scales with the shorter side. A 100x60 view gives radius 6, and side dots of
        // radius 4.2 sit 18 px left and right of the centre.
        float radius = Math.min(getWidth(), getHeight()) / 10f;
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawCircle(cx - radius * 3, cy, radius * 0.7f, paint);
        canvas.drawCircle(cx + radius * 3, cy, radius * 0.7f, paint);
        canvas.restore();
    }
}
