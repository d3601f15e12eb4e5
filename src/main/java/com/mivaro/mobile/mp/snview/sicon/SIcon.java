/*
 * Draws one of a fixed set of vector icons, chosen by a string type and scaled to the view's
 * current width and height. Callers set the type and an optional color, and neither setter
 * redraws, so the view has to be invalidated afterwards. onDraw resets the shared paint, then
 * switches on the type to one private routine. That routine paints a base circle or ring with the
 * shared paint and the glyph with a new local paint. Glyph points are fixed fractions of width and
 * height, and each routine falls back to its own default color while the color field still holds
 * -1.
 */
package com.mivaro.mobile.mp.snview.sicon;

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

public class SIcon extends View{
    /**
     * Passed to every PatchProxy.proxy call below; when a call reports isSupported, the method
     * returns before doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String s_SUCCESS = "success";
    public static final String s_SUCCESS_NO_CIRCLE = "success_no_circle";
    public static final String s_INFO = "info";
    public static final String s_WARN = "warn";
    public static final String s_WAITING = "waiting";
    public static final String s_CANCEL = "cancel";
    public static final String s_DOWNLOAD = "download";
    public static final String s_SEARCH = "search";
    public static final String s_CLEAR = "clear";
    public static final String s_CIRCLE = "circle";
    public static final String s_INFO_CIRCLE = "info_circle";

    /**
     * Stroke width in raw canvas pixels, not scaled for screen density; onDraw also resets the
     * shared paint to this width.
     */
    private static final int s_STROKE_WIDTH = 8;

    /**
     * Expected to be one of the s_ constants; null or any other string leaves the view blank.
     */
    private String iconType;
    private Paint paint;
    /**
     * -1 marks that no color is set; each draw routine then substitutes its type's default and
     * stores it here.
     */
    private int color = -1;

    public SIcon(Context context) {
        super(context);
        initView();
    }

    private void initView()
    {
        // The same guard opens initView, onDraw and each draw routine, each passing its own
        // number.
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9550, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This paint is reused by every draw. onDraw restores its style and stroke width before
        // each draw.
        paint= new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(s_STROKE_WIDTH);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /*
     *   Set icon type
     */
    public void setIconType(@SIcon.IconType String iconType)
    {
        // Only stores the value; nothing is redrawn until the view is invalidated, which
        // SIconManager does after each batch of prop updates.
        this.iconType = iconType;
    }

    public void setColor(int color) {
        // Passing -1 brings back the per-type default on the next draw; like setIconType, this
        // does not redraw.
        this.color = color;
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time, and it lists no values, so
     * nothing checks the string at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IconType {
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if(PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 9551, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Checked before the switch because switching on a null String throws
        // NullPointerException.
        if (this.iconType == null) {
            return;
        }
        // Cancel, search, circle and info_circle change the shared paint's style or width, so
        // these two resets stop one type's settings from carrying into the next draw.
        paint.setStrokeWidth(s_STROKE_WIDTH);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The String switch compares with equals; an unknown type matches no case, and with no
        // default branch nothing is drawn.
        switch (this.iconType) {
            case s_SUCCESS:
                this.onDrawSuccess(canvas,width,height);
                break;
            case s_SUCCESS_NO_CIRCLE:
                this.onDrawSuccessNoCircle(canvas,width,height);
                break;
            case s_INFO:
                this.onDrawInfo(canvas,width,height);
                break;
            case s_WARN:
                this.onDrawWarn(canvas,width,height);
                break;
            case s_WAITING:
                this.onDrawWaiting(canvas,width,height);
                break;
            case s_CANCEL:
                this.onDrawCancel(canvas,width,height);
                break;
            case s_DOWNLOAD:
                this.onDrawDownload(canvas,width,height);
                break;
            case s_SEARCH:
                this.onDrawSearch(canvas,width,height);
                break;
            case s_CLEAR:
                this.onDrawClear(canvas,width,height);
                break;
            case s_CIRCLE:
                this.onDrawCircle(canvas,width,height);
                break;
            case s_INFO_CIRCLE:
                this.onDrawInfoCircle(canvas,width,height);
                break;
        }
    }

    private void onDrawSuccess(Canvas canvas, int width, int height)
    {
        if(PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9552, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The default is written back into the field, so it stays in effect for later draws, even
        // after the type changes, until setColor is called again.
        if (-1 == this.color) {
            this.color = Color.parseColor("#08AF07");
        }
        paint.setColor(color);
        // For an 80x80 view with stroke 8, the centre is (40,40) and the radius is 40-4=36, so the
        // stroke's outer edge meets the view edge; the radius uses width only, and width/2 is
        // integer division.
        canvas.drawCircle(width/2, height/2,width/2-paint.getStrokeWidth()/2,paint);
        // A separate paint keeps the white glyph from changing the shared paint's color.
        Paint subPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setColor(Color.WHITE);
        subPaint.setStrokeWidth(s_STROKE_WIDTH);
        subPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // 23/80 equals 0.2875; for an 80x80 view the outline runs (23,40), (34,47), (60,26),
        // (62,28), (34,55), (20,42) and closes into a filled check mark.
        path.moveTo(23 * width / 80f, 0.5f * height);
        path.lineTo(0.425f * width, 0.5875f * height);
        path.lineTo(0.75f * width, 0.325f * height);
        path.lineTo(0.775f * width, 0.35f * height);
        path.lineTo(0.425f * width, 0.6875f * height);
        path.lineTo(0.25f * width, 0.525f * height);
        path.close();
        canvas.drawPath(path, subPaint);
    }

    private void onDrawSuccessNoCircle(Canvas canvas, int width, int height)
    {
        if(PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9553, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (-1 == this.color) {
            this.color = Color.parseColor("#08AF07");
        }
        Paint subPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setColor(color);
        subPaint.setStrokeWidth(s_STROKE_WIDTH);
        subPaint.setStyle(Paint.Style.FILL);
        // Same check-mark outline as onDrawSuccess, filled in the icon color with no background
        // circle.
        Path path = new Path();
        path.moveTo(23 * width / 80f, 0.5f * height);
        path.lineTo(0.425f * width, 0.5875f * height);
        path.lineTo(0.75f * width, 0.325f * height);
        path.lineTo(0.775f * width, 0.35f * height);
        path.lineTo(0.425f * width, 0.6875f * height);
        path.lineTo(0.25f * width, 0.525f * height);
        path.close();
        canvas.drawPath(path, subPaint);
    }

    private void onDrawInfo(Canvas canvas, int width, int height)
    {
        if(PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9554, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (-1 == this.color) {
            this.color = Color.parseColor("#0FA7F5");
        }
        paint.setColor(color);
        canvas.drawCircle(width/2, height/2,width/2-paint.getStrokeWidth()/2,paint);

        Paint subPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setColor(Color.WHITE);
        subPaint.setStrokeWidth(s_STROKE_WIDTH);
        subPaint.setStyle(Paint.Style.FILL);
        // The dot radius is 0.075*width minus half of 8, giving 6-4=2 at width 80; it reaches zero
        // at about width 53, and below that Android draws no circle.
        canvas.drawCircle(0.5f * width, 0.3f * height, 0.075f * width - subPaint.getStrokeWidth()/2, subPaint);

        Path path = new Path();
        // A tapered bar under the dot: at 80x80 it is 6 px wide at the top and 4 px at the bottom
        // and runs from y=31 to y=59.
        path.moveTo(0.4625f * width, 0.3875f * height);
        path.lineTo(0.5375f * width, 0.3875f * height);
        path.lineTo(0.525f * width, 0.7375f * height);
        path.lineTo(0.475f * width, 0.7375f * height);
        path.close();
        canvas.drawPath(path, subPaint);
    }

    private void onDrawWarn(Canvas canvas, int width, int height)
    {
        if(PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9555, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (-1 == this.color) {
            this.color = Color.parseColor("#F05F5D");
        }
        paint.setColor(color);
        canvas.drawCircle(width/2, height/2,width/2-paint.getStrokeWidth()/2,paint);

        Paint subPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setColor(Color.WHITE);
        subPaint.setStrokeWidth(s_STROKE_WIDTH);
        subPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // The same tapered bar as in onDrawInfo, moved up to 0.275..0.6 of the height; the dot is
        // drawn below it afterwards at 0.6875.
        path.moveTo(0.4625f * width, 0.275f * height);
        path.lineTo(0.5375f * width, 0.275f * height);
        path.lineTo(0.525f * width, 0.6f * height);
        path.lineTo(0.475f * width, 0.6f * height);
        path.close();
        canvas.drawPath(path, subPaint);

        canvas.drawCircle(0.5f * width, 0.6875f * height, 0.075f * width - subPaint.getStrokeWidth()/2, subPaint);
    }

    private void onDrawWaiting(Canvas canvas, int width, int height)
    {
        if(PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9556, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (-1 == this.color) {
            this.color = Color.parseColor("#0FA7F5");
        }
        paint.setColor(color);
        canvas.drawCircle(width/2, height/2,width/2-paint.getStrokeWidth()/2,paint);

        Paint subPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setColor(Color.WHITE);
        subPaint.setStrokeWidth(s_STROKE_WIDTH);
        subPaint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        // A six-point filled outline, a thin stroke from near the top down to the middle and then
        // an arm toward the lower right; at 80x80 its points are (36,16), (40,16), (42,44),
        // (57,54), (56,57), (35,48).
        path.moveTo(0.45f * width, 0.2f * height);
        path.lineTo(0.5f * width, 0.2f * height);
        path.lineTo(0.525f * width, 0.55f * height);
        path.lineTo(0.7125f * width, 0.675f * height);
        path.lineTo(0.7f * width, 0.7125f * height);
        path.lineTo(0.4375f * width, 0.6f * height);
        path.close();
        canvas.drawPath(path, subPaint);
    }

    private void onDrawCancel(Canvas canvas, int width, int height)
    {
        if(PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9557, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (-1 == this.color) {
            this.color = Color.parseColor("#F23530");
        }
        paint.setColor(color);
        // Overwrites the shared paint's width and style, which onDraw restores before the next
        // draw; at width 80 the ring is 4 px wide with radius 40-2=38.
        paint.setStrokeWidth(0.05f * width);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(width/2, height/2,width/2-paint.getStrokeWidth()/2,paint);

        Paint subPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setColor(color);
        subPaint.setStrokeWidth(0.05f * width);
        subPaint.setStyle(Paint.Style.STROKE);
        // A closed two-point path is one segment traced back on itself, so STROKE draws a single
        // line; this path and path0 cross at the centre as an X spanning 0.3375 to 0.6625 of each
        // axis.
        Path path = new Path();
        path.moveTo(0.3375f * width, 0.3375f * height);
        path.lineTo(0.6625f * width, 0.6625f * height);
        path.close();
        canvas.drawPath(path, subPaint);

        Path path0 = new Path();
        path0.moveTo(0.3375f * width, 0.6625f * height);
        path0.lineTo(0.6625f * width, 0.3375f * height);
        path0.close();
        canvas.drawPath(path0, subPaint);
    }

    private void onDrawDownload(Canvas canvas, int width, int height)
    {
        if(PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9558, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (-1 == this.color) {
            this.color = Color.parseColor("#09B507");
        }
        paint.setColor(color);
        canvas.drawCircle(width/2, height/2,width/2-paint.getStrokeWidth()/2,paint);

        Paint subPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setColor(Color.WHITE);
        subPaint.setStrokeWidth(s_STROKE_WIDTH);
        subPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // A closed arrow outline: the shaft spans 0.4625..0.5375 of the width from 0.2375 down to
        // 0.5375 of the height, then the head widens to 0.325..0.675 with its tip at (0.5,
        // 0.7625).
        path.moveTo(0.4625f * width, 0.2375f * height);
        path.lineTo(0.5375f * width, 0.2375f * height);
        path.lineTo(0.5375f * width, 0.5375f * height);
        path.lineTo(0.675f * width, 0.5375f * height);
        path.lineTo(0.5f * width, 0.7625f * height);
        path.lineTo(0.325f * width, 0.5375f * height);
        path.lineTo(0.4625f * width, 0.5375f * height);
        path.close();
        canvas.drawPath(path, subPaint);
    }

    private void onDrawSearch(Canvas canvas, int width, int height)
    {
        if(PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9559, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (-1 == this.color) {
            this.color = Color.parseColor("#B2B2B2");
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.0875f * width);
        // At 80x80 the ring has centre (32,32), radius 28.5 and stroke 7, so its outer edge just
        // reaches the left and top edges (32-28.5-3.5=0).
        canvas.drawCircle(0.4f * width, 0.4f * height, 0.35625f * width, paint);

        Paint subPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setColor(color);
        subPaint.setStrokeWidth(0.0875f * width);
        subPaint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        // The handle segment runs from (53,55) to (75,77) at 80x80, starting outside the ring.
        path.moveTo(0.6625f * width, 0.6875f * height);
        path.lineTo(0.9375f * width, 0.9625f * height);
        path.close();
        canvas.drawPath(path, subPaint);
    }

    private void onDrawClear(Canvas canvas, int width, int height)
    {
        if(PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9560, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (-1 == this.color) {
            this.color = Color.parseColor("#B2B2B2");
        }
        paint.setColor(color);
        // A filled disc in the reset style and width, with a white X of stroke 0.05*width drawn
        // over it between 0.3 and 0.7 of each axis.
        canvas.drawCircle(width/2, height/2,width/2-paint.getStrokeWidth()/2,paint);

        Paint subPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setColor(Color.WHITE);
        subPaint.setStrokeWidth(0.05f * width);
        subPaint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        path.moveTo(0.3f * width, 0.3f * height);
        path.lineTo(0.7f * width, 0.7f * height);
        path.close();
        canvas.drawPath(path, subPaint);

        Path path0 = new Path();
        path0.moveTo(0.3f * width, 0.7f * height);
        path0.lineTo(0.7f * width, 0.3f * height);
        path0.close();
        canvas.drawPath(path0, subPaint);
    }

    private void onDrawCircle(Canvas canvas, int width, int height)
    {
        if(PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9561, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (-1 == this.color) {
            this.color = Color.parseColor("#C9C9C9");
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // Ring only: at width 80 the stroke is 4 and the radius 38, so it reaches the view edge.
        paint.setStrokeWidth(0.05f*width);
        canvas.drawCircle(width/2, height/2,width/2-paint.getStrokeWidth()/2,paint);
    }

    private void onDrawInfoCircle(Canvas canvas, int width, int height)
    {
        if(PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9562, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (-1 == this.color) {
            this.color = Color.parseColor("#C9C9C9");
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width here is the shared paint's default set in onDraw.
        canvas.drawCircle(width/2, height/2,width/2-paint.getStrokeWidth()/2,paint);

        Paint subPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setColor(color);
        subPaint.setStrokeWidth(s_STROKE_WIDTH);
        subPaint.setStyle(Paint.Style.FILL);
        // A dot of radius 5 at (40,21) for 80x80; unlike onDrawInfo, the stroke width is not
        // subtracted here.
        canvas.drawCircle(0.5f * width, 0.2625f * height, 0.0625f * width, subPaint);

        Path path = new Path();
        // A ten-point outline of a stem with a left flag at the top and a wider foot; at 80x80 it
        // runs (33,30), (45,30), (45,58), (49,58), (49,61), (33,61), (33,58), (37,58), (37,33),
        // (33,33).
        path.moveTo(0.4125f * width, 0.375f * height);
        path.lineTo(0.5625f * width, 0.375f * height);
        path.lineTo(0.5625f * width, 0.725f * height);
        path.lineTo(0.6125f * width, 0.725f * height);
        path.lineTo(0.6125f * width, 0.7625f * height);
        path.lineTo(0.4125f * width, 0.7625f * height);
        path.lineTo(0.4125f * width, 0.725f * height);
        path.lineTo(0.4625f * width, 0.725f * height);
        path.lineTo(0.4625f * width, 0.4125f * height);
        path.lineTo(0.4125f * width, 0.4125f * height);
        path.close();
        canvas.drawPath(path, subPaint);
    }
}
