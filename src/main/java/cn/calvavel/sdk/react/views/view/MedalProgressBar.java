/*
 * A progress bar that draws a white text label centred over itself after the default drawing. The
 * label is set either directly or from the current progress as a whole percentage of max.
 */
package cn.calvavel.sdk.react.views.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MedalProgressBar extends ProgressBar {

    Paint mPaint;
    //进度的中心文字信息
    String text;

    public MedalProgressBar(Context context) {
        super(context);
        initText();
    }

    public MedalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText();
    }

    public MedalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), rect);
        // Subtracting the text bounds' centre from the view's centre centres the glyphs. The top
        // bound is negative above the baseline, so the baseline falls below the midpoint.
        int x = getWidth() / 2 - rect.centerX();
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(text, x, y, mPaint);
    }

    private void initText() {
        this.mPaint = new Paint();
        this.mPaint.setColor(Color.WHITE);
    }

    public void setText() {
        setText(this.getProgress());
    }

    private void setText(int progress) {
        // Gives an integer percentage truncated toward zero: progress 37 of max 80 gives 3700 / 80
        // = 46, shown as 46%.
        int i = progress * 100 / this.getMax();
        this.text = String.valueOf(i) + "%";
    }

    public void setText(String text) {
        this.text = text;
    }
}
