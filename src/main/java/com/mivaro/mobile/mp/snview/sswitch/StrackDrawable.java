/*
 * ShapeDrawable that paints a rounded outline around its bounds before drawing its own shape. The
 * manager uses it as the unchecked switch track.
 */
package com.mivaro.mobile.mp.snview.sswitch;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;

import com.facebook.react.uimanager.PixelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 重写了drawable的draw方法 在draw的时候画边
 */

public class StrackDrawable extends ShapeDrawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mStrokeColor;
    private Paint mStrokePaint;

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 10054, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // The stroke paint is built on the first draw and captures mStrokeColor at that point.
        // setStrokeColor must therefore be called before the first draw, because later calls leave
        // the outline unchanged.
        if (mStrokePaint == null) {
            mStrokePaint = new Paint();
            mStrokePaint.setStrokeWidth(PixelUtil.toPixelFromDIP(2));
            mStrokePaint.setColor(mStrokeColor);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setAntiAlias(true);
        }
        RectF rect = new RectF(getBounds());
        // The outline is drawn before super.draw, so the shape's fill covers any part of it that
        // lies inside the shape.
        canvas.drawRoundRect(rect, PixelUtil.toPixelFromDIP(24),
                PixelUtil.toPixelFromDIP(24), mStrokePaint);
        super.draw(canvas);
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }
}
