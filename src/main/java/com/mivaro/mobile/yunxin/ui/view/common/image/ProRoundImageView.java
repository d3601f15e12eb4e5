package com.mivaro.mobile.yunxin.ui.view.common.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The RoundImageView of message cards and banners: rounded corners (type 1) by default; while an
 * image is sent it is greyed over with the upload percentage (below 100).
 */
public class ProRoundImageView extends RoundImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 100;

    public ProRoundImageView(Context context) {
        super(context);
        setType(TYPE_ROUND);
    }

    public ProRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(TYPE_ROUND);
    }

    /** The upload percentage; 100 shows the image plain. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 100) {
            return;
        }
        maskPaint.setColor(0x88000000);
        canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - progress) / 100f, maskPaint);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f, textPaint);
    }
}
