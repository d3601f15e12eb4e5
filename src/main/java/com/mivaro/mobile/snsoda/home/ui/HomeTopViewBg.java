/*
 * Draws a solid colored header background: a rectangle across the screen width down to one
 * dimension resource, and below it a filled half-oval that bulges downward in the middle. Both
 * shapes use the same paint, so they merge into one shape. setColor replaces the color, only if it
 * starts with '#', and redraws.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

public class HomeTopViewBg extends View {
    private Context context;
    private String color = "#FF0837";
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeTopViewBg(Context context) {
        super(context);
        this.context = context;
    }

    public HomeTopViewBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HomeTopViewBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 18964, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);

        // rectangle
        int deviceWidth = DensityUtils.getScreenSize(context)[0];

        int redColor = Color.parseColor(color);
        Paint rectPaint = new Paint();
        rectPaint.setColor(redColor);
        rectPaint.setStyle(Paint.Style.FILL);
        // The rectangle's height is the android_public_space_240dp dimension, converted to pixels
        // by the resources.
        canvas.drawRect(0, 0, deviceWidth, context.getResources().getDimensionPixelSize(R.dimen.android_public_space_240dp), rectPaint);

        // arc
        int left = -deviceWidth / 2;
        int top = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp);
        int right = deviceWidth * 3 / 2;
        int bottom = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_255dp);
        RectF rectF = new RectF(left, top, right, bottom);
        int startAngle = 0;
        int clockWise = 180;
        boolean useCenter = false;

        // Sweeping 180 degrees clockwise from the 3 o'clock position gives the lower half of the
        // oval. With useCenter false and a FILL paint, the area between that arc and its chord is
        // filled, so the lowest point is at the screen center on the bottom bound.
        canvas.drawArc(rectF, startAngle, clockWise, useCenter, rectPaint);

    }

    public void setColor(String color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 18965, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null, empty or values without a leading '#' are ignored and the previous color is kept.
        // Anything else is stored as is, and Color.parseColor checks it only at draw time.
        if (TextUtils.isEmpty(color) || !color.startsWith("#")) {
            return;
        }
        this.color = color;
        postInvalidate();
    }
}
