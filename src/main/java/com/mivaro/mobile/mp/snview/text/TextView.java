/*
 * Extends ReactTextView so that each draw first shifts the canvas vertically by the gap between
 * the font's top and ascent metrics, then lets the parent class draw the text.
 */
package com.mivaro.mobile.mp.snview.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.facebook.react.views.text.ReactTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * text的view
 * 渲染能力来自rntextview
 */
public class TextView extends ReactTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint.FontMetricsInt fontMetricsInt;

    public TextView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When PatchProxy reports the call as supported, its handling replaces the rest of this
        // method.
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 10555, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // 按字体度量中 top 与 ascent 的差值平移画布
        if (fontMetricsInt == null){
            // Metrics are read from the paint on the first draw only and reused on every later
            // draw.
            fontMetricsInt = new Paint.FontMetricsInt();
            getPaint().getFontMetricsInt(fontMetricsInt);
        }
        // Top is the font's highest extent and ascent the recommended one, so the offset is zero
        // or negative; e.g. top -30 and ascent -27 move the canvas by -3 pixels, i.e. upward.
        canvas.translate(0, fontMetricsInt.top - fontMetricsInt.ascent);
        super.onDraw(canvas);
    }
}
