/*
 * Draws a circular radio indicator in one of three looks: a filled circle with a check mark on
 * top, a thin ring, or a ring around a filled disc. setIconType stores the look and schedules a
 * redraw, and onDraw passes the view's current width and height to the matching draw method. All
 * three draw methods share one Paint, and each one sets its own stroke width, style and color
 * before drawing, because the previous look may have left other settings on it. The color given to
 * setColor is used only by the selected look; the other two use fixed colors.
 */
package com.mivaro.mobile.mp.snview.sradio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义View
 */
public class SRadioIcon extends View {
    //类型：选中、没选中、禁用

    public static final String s_SELECTED = "selected";
    public static final String s_NO_SELECTED = "no_selected";
    public static final String s_DISABLE = "disable";
    /**
     * Stroke width in pixels, used only by the selected look, which draws with FILL_AND_STROKE.
     */
    private static final int s_STROKE_WIDTH = 8;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 类型
     */
    private String iconType;
    /**
     * Fill color for the selected look, where -1 means none was given. The first selected draw
     * replaces -1 with a fixed default that then stays in the field. Setting it does not request a
     * redraw, so a new color appears only on the next draw.
     */
    private int color = -1;

    public SRadioIcon(Context context) {
        super(context);
        initView();
    }

    /**
     * Creates the shared Paint, which must exist before any draw method runs because each of them
     * only reconfigures it. The settings made here are overwritten by every draw method.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(s_STROKE_WIDTH);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * postInvalidate may be called from any thread; the new look is drawn on the next draw pass.
     */
    public void setIconType(@IconType String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 9834, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        iconType = type;
        postInvalidate();
    }

    /**
     * Matches iconType against the three type constants; a string that matches none of them draws
     * nothing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 9835, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        //获取视图的宽和高
        int width = getWidth();
        int height = getHeight();
        switch (iconType) {
            //选中
            case s_SELECTED:
                onDrawSelected(canvas, width, height);
                break;
            //未选中
            case s_NO_SELECTED:
                onDrawNoSelected(canvas, width, height);
                break;
            //禁用
            case s_DISABLE:
                onDrawDisable(canvas, width, height);
                break;
        }

    }

    private void onDrawSelected(Canvas canvas, int width, int height) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9836, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (-1 == color) {
            color = Color.parseColor("#08AF07");
        }
        // Width and style are reset here because the other two looks leave the shared paint in
        // STROKE style with a width proportional to the view.
        paint.setStrokeWidth(s_STROKE_WIDTH);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
        //以width/2为半径,去掉边框,绘制一个圆
        canvas.drawCircle(width / 2, height / 2, (width / 2) - (paint.getStrokeWidth() / 2f), paint);
        // A separate paint fills the check mark in opaque white, leaving the shared paint with the
        // circle's settings.
        Paint paintPath = new Paint();
        paintPath.setAntiAlias(true);
        paintPath.setColor(0xffffffff);
        paintPath.setStrokeWidth(s_STROKE_WIDTH);
        paintPath.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // The check mark is a closed six-point outline given as fractions of width and height. For
        // an 80x80 view the points are (23,40), (34,47), (60,26), (62,28), (34,55) and (20,42),
        // which gives a check stroke with some thickness that is then filled.
        path.moveTo(width * 23 / 80f, height / 2f);
        path.lineTo(0.425F * width, 0.5875F * height);
        path.lineTo(width * 3 / 4f, 0.325F * height);
        path.lineTo(0.775F * width, 0.35F * height);
        path.lineTo(0.425F * width, height * 11 / 16f);
        path.lineTo(width / 4f, 0.525F * height);
        path.close();
        canvas.drawPath(path, paintPath);
    }

    private void onDrawNoSelected(Canvas canvas, int width, int height) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9837, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        paint.setColor(Color.parseColor("#D1D1D1"));
        paint.setStyle(Paint.Style.STROKE);
        // The ring width scales with the view at 3/80 of its width, so an 80-pixel view gets a
        // 3-pixel ring drawn at radius 38.5.
        paint.setStrokeWidth((3f / 80f) * width);
        canvas.drawCircle(width / 2, height / 2, (width / 2) - (paint.getStrokeWidth() / 2f), paint);
    }

    private void onDrawDisable(Canvas canvas, int width, int height) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9838, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        paint.setColor(Color.parseColor("#D1D1D1"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((3f / 80f) * width);

        canvas.drawCircle(width / 2, height / 2, (width / 2) - (paint.getStrokeWidth() / 2f), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#E1E1E1"));
        // This radius subtracts the full stroke width. With width 80 the ring covers radii 37 to
        // 40, and this disc of radius 37 meets the ring's inner edge; the FILL style ignores
        // stroke width.
        canvas.drawCircle(width / 2, height / 2, (width / 2) - (paint.getStrokeWidth()), paint);
    }

    /**
     * Source-only marker annotation applied to setIconType's parameter; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IconType {
    }
}
