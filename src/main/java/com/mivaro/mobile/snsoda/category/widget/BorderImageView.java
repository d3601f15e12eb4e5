/*
 * Image view that draws a stroked rectangle over its image; stroke width and color come from two
 * fields, with resource fallbacks used when either is zero.
 */
package com.mivaro.mobile.snsoda.category.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;

/**
 * <p>
 * 边框ImageView
 */
public class BorderImageView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int borderWidth;
    private int borderColor;
    private Paint paint;

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    /**
     * 初始化画笔
     */
    private void initPaint(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15055,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both fields still hold 0 when the constructor calls this, so zero selects color_ffffff
        // and the 10dp dimension; the padding uses the field value itself.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor == 0 ? getResources().getColor(R.color.color_ffffff) : borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth == 0 ? getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp) :
                borderWidth);
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 15056,
                new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // Drawn after super.onDraw so the border sits over the image. Example: a 100x80 view with
        // borderWidth 4 gets the rectangle (4,4)-(96,76), and the stroke is centered on that
        // outline.
        canvas.drawRect(borderWidth, borderWidth, getMeasuredWidth() - borderWidth, getMeasuredHeight() -
                borderWidth, paint);
    }
}
