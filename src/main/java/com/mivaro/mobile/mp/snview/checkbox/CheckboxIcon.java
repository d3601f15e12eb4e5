/*
 * Custom View that draws a checkbox in one of three looks, selected, not selected or disabled,
 * chosen by iconType. Two SVG path strings are parsed once in init into Paths with precomputed
 * bounds, and each draw scales those paths to the view size. setChecked and setEnabled only set
 * iconType and request a redraw. mChecked is updated and the listener is called inside onDraw, so
 * a change is reported only after the view actually draws, and only when it differs from the last
 * drawn state.
 */
package com.mivaro.mobile.mp.snview.checkbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.util.PathParser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CheckboxIcon extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 选中
    public static final String s_SELECTED = "selected";
    // 禁用icon
    public static final String s_DISABLE = "disable";
    // 没有选中
    public static final String s_NO_SELECTED = "no_selected";
    /**
     * Outline stroke width in raw pixels; it is not scaled by screen density.
     */
    private static final int s_STROKE_WIDTH = 2;
    private OnCheckedChangeListener mListener;
    /**
     * The last state committed by onDraw, not the last value passed to setChecked.
     */
    private boolean mChecked;
    /**
     * Each draw helper computes this again before using it, so it only holds the latest value.
     */
    private float scale;

    private Paint paint;
    private RectF mRect;
    private Path mRecfPath;
    private String iconType;
    private Paint mOutRecfPaint;
    private RectF mSolidRect;
    private Path mSolidRectPath;

    /**
     * The path is in its own coordinate space; init takes its bounds, and the draw helpers use
     * them to fit the path to the view.
     */
    private String mRecfSvg = "M837.288828 949.498712 185.250844 949.498712C124.29571 949.498712 74.704936 899.909985 74.704936 838.956897L74.704936 186.918913C74.704936 125.963779 124.29571 76.373005 185.250844 76.373005L837.288828 76.373005c60.954111 0 110.542838 49.590774 110.542838 110.545908L947.831666 838.956897C947.830643 899.909985 898.241916 949.498712 837.288828 949.498712zM185.250844 111.167085c-41.769269 0-75.751828 33.982559-75.751828 75.751828L109.499016 838.956897c0 41.767223 33.982559 75.748758 75.751828 75.748758L837.288828 914.705655c41.767223 0 75.748758-33.980512 75.748758-75.748758L913.037586 186.918913c0-41.769269-33.980512-75.751828-75.748758-75.751828L185.250844 111.167085z";
    private String mSolidSvg = "M810.666667 128H213.333333c-47.36 0-85.333333 37.973333-85.333333 85.333333v597.333334a85.333333 85.333333 0 0 0 85.333333 85.333333h597.333334a85.333333 85.333333 0 0 0 85.333333-85.333333V213.333333a85.333333 85.333333 0 0 0-85.333333-85.333333z";

    @Retention(RetentionPolicy.SOURCE)
    public @interface IconType {

    }

    public CheckboxIcon(Context context) {
        super(context);
        init(context);
    }

    private void init(Context ctx) {
        if (PatchProxy.proxy(new Object[]{ctx}, this, changeQuickRedirect, false, 9350, new Class[]{Context.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        // Drawing goes straight to the parent's target with no offscreen layer.
        setLayerType(LAYER_TYPE_NONE, null);
        // 空心矩形
        mOutRecfPaint = new Paint();
        mOutRecfPaint.setAntiAlias(true);
        mOutRecfPaint.setStrokeWidth(s_STROKE_WIDTH);
        // FILL_AND_STROKE fills the path and also strokes its edge by the stroke width.
        mOutRecfPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mOutRecfPaint.setColor(Color.parseColor("#D1D1D1"));
        mRecfPath = PathParser.createPathFromPathData(mRecfSvg);
        mRect = new RectF();
        // The bounds are fixed here once; the draw helpers divide the view size by their width and
        // height.
        mRecfPath.computeBounds(mRect, true);
        // √
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Starting color of the check mark; setColor later replaces it.
        paint.setColor(Color.parseColor("#08AF07"));
        mSolidRectPath = PathParser.createPathFromPathData(mSolidSvg);
        mSolidRect = new RectF();
        mSolidRectPath.computeBounds(mSolidRect, true);
    }

    public void setColor(int color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 9351, new Class[]{Integer.TYPE}, Void.TYPE)
                .isSupported) {
            return;
        }
        // Only the check-mark paint changes; the outline and disabled-fill colors stay fixed.
        paint.setColor(color);
    }


    /**
     * 控制图标类型
     */
    public void setIconType(String iconType) {
        if (PatchProxy.proxy(new Object[]{iconType}, this, changeQuickRedirect, false, 9352, new Class[]{String.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        this.iconType = iconType;
        // postInvalidate asks for a redraw and can be called from any thread; the change is
        // committed and reported only when that draw runs.
        postInvalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9353,
                new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setEnabled(enabled);
        // Enabling sets no icon type, so the disabled look stays until setChecked is called.
        if (!enabled) {
            setIconType(CheckboxIcon.s_DISABLE);
        }
    }

    public void setChecked(boolean checked) {
        if (PatchProxy.proxy(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9354,
                new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (checked) {
            setIconType(CheckboxIcon.s_SELECTED);
        } else {
            setIconType(CheckboxIcon.s_NO_SELECTED);
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 9355, new Class[]{Canvas.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        int width = this.getWidth();
        int height = this.getHeight();
        // iconType must be set before the first draw, because switching on a null String throws
        // NullPointerException. An unknown type draws nothing and leaves mChecked unchanged.
        switch (iconType) {
            case CheckboxIcon.s_SELECTED:
                // 勾选
                onDrawSelected(canvas, width, height);
                // The listener is called only on a false-to-true change. With no listener set, the
                // flag still updates without a call.
                if (!mChecked && mListener != null) {
                    mChecked = true;
                    mListener.onCheckedChanged(this, true);
                } else {
                    mChecked = true;
                }
                break;
            case CheckboxIcon.s_NO_SELECTED:
                // 不勾选
                onDrawNoSelected(canvas, width, height);
                if (mChecked && mListener != null) {
                    mChecked = false;
                    mListener.onCheckedChanged(this, false);
                } else {
                    mChecked = false;
                }
                break;
            case CheckboxIcon.s_DISABLE:
                // 禁用
                onDrawDisable(canvas, width, height);
                // The disabled look clears the flag without calling the listener, so an owner that
                // tracks its own checked state is not told.
                mChecked = false;
                break;
        }
    }


    private void onDrawSelected(Canvas canvas, int width, int height) {
        if (PatchProxy.proxy(new Object[]{canvas, width, height}, this, changeQuickRedirect, false, 9356,
                new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mOutRecfPaint.setColor(Color.parseColor("#D1D1D1"));
        // Fits the path bounds into 8/9 of the view's smaller fit. For example, a 90 px view and
        // 900-unit bounds give 0.1 × 8/9 ≈ 0.089. Scaling is around the origin, so the path's
        // offset from the origin is scaled as well.
        scale = Math.min((width / mRect.width()) * (8f / 9f), (height / mRect.height()) * (8f / 9f));
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawPath(mRecfPath, mOutRecfPaint);
        canvas.restore();

        Path path = new Path();
        // The check mark's six corners are fractions of the view size on an unscaled canvas. In an
        // 80×80 view they are (23,40), (34,47), (60,26), (62,28), (34,55) and (20,42).
        path.moveTo((float) width * 23 / 80, (float) height * 1 / 2);
        path.lineTo((float) width * 17 / 40, (float) height * 47 / 80);
        path.lineTo((float) width * 3 / 4, (float) height * 13 / 40);
        path.lineTo((float) width * 31 / 40, (float) height * 7 / 20);
        path.lineTo((float) width * 17 / 40, (float) height * 11 / 16);
        path.lineTo((float) width * 1 / 4, (float) height * 21 / 40);
        path.close();
        canvas.save();
        // Drawn in view pixels, so the stroke width of 4 is not scaled with the path.
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private void onDrawNoSelected(Canvas canvas, int width, int height) {
        if (PatchProxy.proxy(new Object[]{canvas, width, height}, this, changeQuickRedirect, false, 9357,
                new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The color is reset on each draw because onDrawDisable leaves this shared paint set to a
        // different color.
        mOutRecfPaint.setColor(Color.parseColor("#D1D1D1"));
        scale = Math.min((width / mRect.width()) * (8f / 9f), (height / mRect.height()) * (8f / 9f));
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawPath(mRecfPath, mOutRecfPaint);
        canvas.restore();
    }

    private void onDrawDisable(Canvas canvas, int width, int height) {
        if (PatchProxy.proxy(new Object[]{canvas, width, height}, this, changeQuickRedirect, false, 9358,
                new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Draws the outline first, then a filled shape over it with the same paint in a second
        // color.
        mOutRecfPaint.setColor(Color.parseColor("#D1D1D1"));
        scale = Math.min((width / mRect.width()) * (8f / 9f), (height / mRect.height()) * (8f / 9f));
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawPath(mRecfPath, mOutRecfPaint);
        canvas.restore();
        mOutRecfPaint.setColor(Color.parseColor("#DDDDDD"));
        // The second pass fits to 12/13 instead of 8/9. The translate comes after the scale, so
        // the 3 dp shift is in path units and shrinks by the scale on screen; 9 px at density 3
        // times a scale of 0.1 moves about 0.9 px up and left.
        scale = Math.min((width / mRect.width()) * (12f / 13f), (height / mRect.height()) * (12f / 13f));
        canvas.save();
        canvas.scale(scale, scale);
        canvas.translate(-getDp2pix(3), -getDp2pix(3));
        canvas.drawPath(mSolidRectPath, mOutRecfPaint);
        canvas.restore();
    }

    public int getDp2pix(int dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dp}, this, changeQuickRedirect, false, 9359,
                new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // applyDimension multiplies by the density and the cast truncates; 3 dp at density 2.75
        // gives 8.25, which becomes 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }


    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckboxIcon view, boolean isChecked);
    }
}
