/*
 * Draws a horizontal progress bar with an optional percentage label, both inflated from a layout
 * into this LinearLayout. The setters only record values in fields, and refresh reads all of them
 * together. It applies the progress and the bar height, builds a two-layer drawable when either
 * color is set, and can run a 350 ms fill animation. lastPercent carries the last animated target
 * between refresh calls, so forwards mode can start where the previous animation ended.
 */
package com.mivaro.mobile.mp.snview.sprogress.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.mp.R;

public class SProgress extends LinearLayout {
    ProgressBar mProgressBarPB;
    TextView mPercentTV;
    boolean showInfo = false;
    float percent;
    /**
     * Used directly as the bar's layout height, which is in pixels and not scaled for density.
     */
    int strokeWidth = 6;
    Integer activeColor;
    Integer backgroundColor;
    boolean active = false;
    String activeMode = "backwards";
    /**
     * The truncated target of the previous refresh while active; it starts at 0 and changes only
     * when active is true.
     */
    int lastPercent;

    public SProgress(Context context) {
        super(context);
        init(context);
    }

    public SProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.smp_view_progress, this, true);
        mProgressBarPB = view.findViewById(R.id.pb_progressbar);
        mPercentTV = view.findViewById(R.id.tv_persend);
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }


    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setActiveColor(Integer activeColor) {
        this.activeColor = activeColor;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setActiveMode(String activeMode) {
       this.activeMode = activeMode;
    }

    public void refresh() {
        if (!showInfo) {
            mPercentTV.setVisibility(GONE);
            // The float is truncated for the bar, so 42.7 gives progress 42, while the label shows
            // the full value as 42.7%.
            mProgressBarPB.setProgress((int) percent);
        } else {
            mPercentTV.setText(percent + "%");
            mProgressBarPB.setProgress((int) percent);
        }
        ViewGroup.LayoutParams layoutParams = mProgressBarPB.getLayoutParams();
        // This is applied on every refresh, so the default of 6 takes effect even when no
        // strokeWidth prop was sent.
        layoutParams.height = strokeWidth;
        mProgressBarPB.setLayoutParams(layoutParams);


        // With neither color set, the bar keeps the drawable it got from the layout.
        if (activeColor != null || backgroundColor != null) {
            setProgressBarDrawable();
        }
        if (active) {
            ValueAnimator animator = null;
            if ("backwards".equals(activeMode)) {
                // Backwards replays the fill from empty each time: for percent 60, the bar
                // animates from 0 to 60 over 350 ms. Forwards moves on from the previous target
                // instead, for example from 60 to 80.
                animator = ValueAnimator.ofInt(0, (int) percent).setDuration(350);
            } else if ("forwards".equals(activeMode)) {
                animator = ValueAnimator.ofInt(lastPercent, (int) percent).setDuration(350);
            }
            // unknown modes are not animated
            if (animator != null) {
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int animatorValue = (int) animator.getAnimatedValue();
                        // Each frame overwrites the progress set above, so the bar ends at the
                        // same value either way.
                        mProgressBarPB.setProgress(animatorValue);
                    }
                });
                animator.start();
            }
            // This is saved even when no animation ran, so an unknown mode still moves the
            // starting point for a later forwards refresh.
            lastPercent = (int) percent;
        }
    }

    public void setProgressBarDrawable() {
        float r = 10;
        // The eight values are the x and y radius of each of the four corners, so every corner is
        // rounded by 10 pixels.
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable progressDrawable = new ShapeDrawable();
        progressDrawable.setShape(rr);
        progressDrawable.getPaint().setStyle(Paint.Style.FILL);
        if (activeColor == null) {
            progressDrawable.getPaint().setColor(Color.parseColor("#ffd300"));
        } else {
            progressDrawable.getPaint().setColor(activeColor);
        }

        // Clipping from the left lets the ProgressBar show only the filled share, because it sets
        // this layer's level from the progress value.
        ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);


        RoundRectShape bgShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable();
        bgDrawable.setShape(bgShape);
        bgDrawable.getPaint().setStyle(Paint.Style.FILL);
        if (backgroundColor == null) {
            bgDrawable.getPaint().setColor(Color.parseColor("#000000"));
        } else {
            bgDrawable.getPaint().setColor(backgroundColor);
        }
        Drawable[] drawList = new Drawable[2];
        drawList[0] = bgDrawable;
        drawList[1] = clipDrawable;
        LayerDrawable proBarlayerDrawable = new LayerDrawable(drawList);

        // These ids tell ProgressBar which layer is the track and which layer to clip by progress.
        proBarlayerDrawable.setId(0, android.R.id.background);
        proBarlayerDrawable.setId(1, android.R.id.progress);
        mProgressBarPB.setProgressDrawable(proBarlayerDrawable);
    }

}
