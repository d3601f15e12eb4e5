package com.mivaro.mobile.snsoda.custom.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A rounded horizontal bar showing progress out of a maximum (the grade level). A bound text view
 * follows the end of the filled part, moved along by its offset so its middle sits on that end.
 */
public class MyHorizontalProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxProgress = 100;
    private int progress;
    private TextView progressText;
    private int textOffset;

    public MyHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public MyHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setColor(Color.parseColor("#FF6600"));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void updateProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
        placeText();
    }

    /**
     * Shows progress; with animate the bar fills up to it from zero.
     */
    public void setProgress(int progress, boolean animate) {
        if (!animate) {
            updateProgress(progress);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, Math.max(0, Math.min(progress, maxProgress)));
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * The text view that follows the progress; offset is half its width (pixels).
     */
    public void bindProgressText(TextView textView, int offset) {
        progressText = textView;
        textOffset = offset;
        placeText();
    }

    private float progressEnd() {
        return maxProgress <= 0 ? 0 : getWidth() * (float) progress / maxProgress;
    }

    private void placeText() {
        if (progressText != null) {
            progressText.setTranslationX(getLeft() + progressEnd() - textOffset);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.set(0, 0, progressEnd(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
