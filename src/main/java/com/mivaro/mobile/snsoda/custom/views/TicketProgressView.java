/*
 * Draws a horizontal progress bar: a rounded track in trackColor, a fill in progressColor, and an
 * optional centered label. The fill's length grows with the animation fraction and with the share
 * (totalCount - currentCount) / totalCount. init reads colors, text size, corner radius and
 * duration from the ProgressView styleable. onMeasure fixes the bar height and the left, top and
 * bottom edges of three shared RectF objects, and onDraw sets their right edges on each frame
 * before painting. A fill narrower than the rounded corners is drawn as a segment of the end
 * circle instead of a rounded rectangle.
 */
package com.mivaro.mobile.snsoda.custom.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

public class TicketProgressView extends View {

    /**
     * Read by the PatchProxy.proxy checks in this view's methods; when a check reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint paint;
    private TextPaint textPaint;

    private int trackColor;
    private int progressColor;
    private int animDuration;
    private int cornerRadius;
    /**
     * With currentCount this sets the fill share (totalCount - currentCount) / totalCount; a zero
     * total, or a current count above the total, gives an empty fill.
     */
    private int totalCount;
    private int currentCount;
    private String extraText;

    /**
     * Reused in onDraw: it first bounds the whole track and then, with its right edge moved, the
     * progress fill.
     */
    private RectF trackRect;
    /**
     * Box for the start-cap arc; onMeasure gives it the bar height and takes its right edge from
     * its bottom value.
     */
    private RectF arcRect;
    /**
     * Strip drawn after the cap when the fill ends between cornerRadius and twice that; its left
     * edge is cornerRadius itself, not offset by padding.
     */
    private RectF capRect;
    /**
     * Fraction that scales the fill; it is only assigned by the update listener and starts at 0,
     * which still leaves the 24dp-dimension minimum width in onDraw.
     */
    private float progress;

    // Updates the drawn progress with the animation fraction
    private final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        // The anonymous listener has its own redirect slot, separate from the view's.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if(PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false,
                    16139, new Class[]{ValueAnimator.class}, void.class).isSupported){
                return;
            }
            progress = animation.getAnimatedFraction();
            // The redraw reads the new fraction in onDraw.
            postInvalidate();
        }
    };

    public TicketProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TicketProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        if(PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                16129, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported){
            return;
        }
        // The default fill style is what makes drawArc in drawStartCap paint a filled segment
        // rather than an outline.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.dip2px(context, 9));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        TypedArray ta = null;
        try {
            // Styleable indices used below are 0 track color, 1 progress color, 2 text color, 3
            // corner radius, 4 text size and 5 duration; each falls back to the given default when
            // absent.
            ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressView, 0, 0);
            int textSize = ta.getDimensionPixelSize(4, DensityUtils.dip2px(context, 9));
            textPaint.setTextSize(textSize);
            int textColor = ta.getColor(2, ActivityCompat.getColor(context, R.color.color_ffffff));
            textPaint.setColor(textColor);
            trackColor = ta.getColor(0, ActivityCompat.getColor(context, R.color.color_ffc5c2));
            progressColor = ta.getColor(1, ActivityCompat.getColor(context, R.color.color_ff4c42));
            cornerRadius = ta.getDimensionPixelSize(3, getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp));
            animDuration = ta.getInt(5, 1500);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        // When this string contains a %s placeholder, onDraw skips the label.
        extraText = getResources().getString(R.string.fragment_home_item_good_ticket_extra);
        trackRect = new RectF();
        arcRect = new RectF();
        capRect = new RectF();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false,
                16130, new Class[]{int.class, int.class}, void.class).isSupported){
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        // An exact height smaller than 15dp is raised to 15dp, and any other mode ignores the spec
        // size and uses 15dp.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = Math.max(DensityUtils.dip2px(this.getContext(), 15f), heightSize);
        } else {
            height = DensityUtils.dip2px(this.getContext(), 15f);
        }
        // Padding is added on top of the spec width; for example, a 300px spec with 10px left and
        // right padding measures 320px.
        int realWidth = widthSize + getPaddingLeft() + getPaddingRight();
        int realHeight = height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(realWidth, realHeight);

        // The right edge depends on the fill, so it is set in onDraw.
        trackRect.left = getPaddingLeft();
        trackRect.top = getPaddingTop();
        trackRect.bottom = trackRect.top + height;

        arcRect.left = getPaddingLeft();
        arcRect.top = getPaddingTop();
        arcRect.bottom = arcRect.top + height;
        // With the right edge taken from the bottom, the box is a square of side height when left
        // and top padding are equal.
        arcRect.right = arcRect.bottom;

        capRect.left = cornerRadius;
        capRect.top = getPaddingTop();
        capRect.bottom = capRect.top + height;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false,
                16131, new Class[]{Canvas.class}, void.class).isSupported){
            return;
        }
        paint.setColor(trackColor);
        trackRect.right = getMeasuredWidth() - getPaddingRight();
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paint);
        // Fill end = left + D + (trackEnd - D) * progress * remaining / total, where D is the 24dp
        // dimension in px; left 0, trackEnd 300, D 48, progress 1, total 10 and current 4 give 48
        // + 252 * 0.6 = 199.2. The sum is computed in float, so the division does not truncate.
        if (totalCount == 0 || totalCount < currentCount) {
            trackRect.right = trackRect.left;
        } else {
            trackRect.right = trackRect.left + getResources().getDimensionPixelSize(R.dimen.android_public_space_24dp) + (trackRect.right - getResources().getDimensionPixelSize(R.dimen.android_public_space_24dp)) * progress * (totalCount - currentCount) / totalCount;
        }
        paint.setColor(progressColor);
        // These compare the absolute x of the fill end with cornerRadius r: up to r only the arc
        // cap is drawn, up to 2r the cap plus a square-cornered strip from x = r, and beyond that
        // a rounded rectangle.
        if (trackRect.right <= cornerRadius) {
            drawStartCap(canvas);
        } else if (cornerRadius < trackRect.right && trackRect.right <= cornerRadius * 2) {
            drawStartCap(canvas);
            capRect.right = trackRect.right;
            canvas.drawRoundRect(capRect, 0, 0, paint);
        } else {
            drawFullProgress(canvas);
        }
        textPaint.setStrokeWidth(0);
        int barHeight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centers the text box in the bar height; ascent -20, descent 5, leading 0 and bar height
        // 30 give 15 - 12.5 + 20 = 22.5.
        float baseline = barHeight * 0.5f - getFontHeight(fontMetrics) * 0.5f + getFontBaselineOffset(fontMetrics);
        if (!extraText.contains("%s")) {
            // trackRect.left is the left padding, so textX is the middle of the padded content
            // width.
            float textX = trackRect.left + (getMeasuredWidth() - getPaddingRight() - getPaddingLeft()) * 0.5f;
            canvas.drawText(extraText, 0, extraText.length(), textX, baseline, textPaint);
        }
    }

    /**
     * Fills a chord segment of the oval in arcRect, centered on its left side, with half-angle
     * acos((r - x) / r) for fill end x. At x = r this gives 90°, so the arc starts at 90 and
     * sweeps 180 (the left half). At x = 2r it sweeps the full 360, and at x = 0 it draws nothing.
     */
    private void drawStartCap(Canvas canvas) {
        if(PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false,
                16132, new Class[]{Canvas.class}, void.class).isSupported){
            return;
        }
        double sweep = Math.toDegrees(Math.acos((cornerRadius - trackRect.right) / (double) cornerRadius));
        float startAngle = (float) (90f - sweep + 90);
        float sweepAngle = (float) sweep * 2;
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
    }

    /**
     * Used once the fill end passes twice the corner radius, painting the moved trackRect with the
     * track's own corner radius.
     */
    private void drawFullProgress(Canvas canvas) {
        if(PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false,
                16133, new Class[]{Canvas.class}, void.class).isSupported){
            return;
        }
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paint);
    }

    /**
     * Ascent is negative, so this is the full top-to-bottom height of the text box.
     */
    private float getFontHeight(Paint.FontMetrics fm) {
        return fm.descent - fm.ascent;
    }

    /**
     * Distance from the top of the text box to the baseline, plus leading, since subtracting the
     * negative ascent adds its size.
     */
    private float getFontBaselineOffset(Paint.FontMetrics fm) {
        return fm.leading - fm.ascent;
    }
}
