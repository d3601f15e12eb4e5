/*
 * Records one freehand stroke for doodle or mosaic drawing, along with its color, the scale at
 * which it began and the touch pointer that owns it. A stroke is started with reset(x, y, scale),
 * tied to a pointer with setPointId and isPointId, and extended with lineTo. toPath snapshots it
 * into a separate object. Drawing maps a copy of the path through a matrix and sizes the stroke by
 * the ratio of the current scale to the starting scale. Several methods first call PatchProxy and
 * return early when it reports the call as supported.
 */
package com.mivaro.mobile.yunxin.imageedit.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.module.Module;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

public class ImageEditPath {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 涂鸦画笔基本大小(dp)
     */
    private static final float BASE_DOODLE_WIDTH = DimenUtils.dip2px(Module.getApplication(), 8.0F);
    /**
     * 马赛克画笔基本大小(dp)
     */
    private static final float BASE_MOSAIC_WIDTH = DimenUtils.dip2px(Module.getApplication(), 18.0F);

    private Path path;
    private int color;
    /**
     * Integer.MIN_VALUE means no pointer is bound; both reset methods restore it.
     */
    private int pointId = Integer.MIN_VALUE;
    /**
     * Scale at which the stroke began; reset(x, y, scale) sets it and toPath carries it into the
     * copy.
     */
    private float scale;

    /**
     * A new stroke has an empty path and defaults to red.
     */
    ImageEditPath() {
        this.path = new Path();
        this.color = Color.RED;
    }

    private ImageEditPath(Path path, int color, float scale) {
        this.path = path;
        this.color = color;
        this.scale = scale;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private float getScale() {
        return scale;
    }

    void onDrawDoodle(Canvas canvas, Paint paint, Matrix origin, float scale) {
        if (PatchProxy.proxy(new Object[]{canvas, paint, origin, new Float(scale)}, this, changeQuickRedirect, false, 29781, new Class[]{Canvas.class, Paint.class, Matrix.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        paint.setColor(color);
        // Width is base width times current scale over starting scale; for example, a stroke begun
        // at scale 2 and drawn at scale 1 gets BASE_DOODLE_WIDTH * 0.5.
        paint.setStrokeWidth(BASE_DOODLE_WIDTH * (scale / this.scale));

        // The matrix is applied to a copy, so the stored path keeps its coordinates and repeated
        // draws do not stack the transform.
        Path transformPath = new Path(path);
        transformPath.transform(origin);
        canvas.drawPath(transformPath, paint);
    }

    void onDrawMosaic(Canvas canvas, Paint paint, Matrix origin, float scale) {
        if (PatchProxy.proxy(new Object[]{canvas, paint, origin, new Float(scale)}, this, changeQuickRedirect, false, 29782, new Class[]{Canvas.class, Paint.class, Matrix.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Paint color is left as the caller set it; only the width depends on the stroke.
        paint.setStrokeWidth(BASE_MOSAIC_WIDTH * (scale / this.scale));

        Path transformPath = new Path(path);
        transformPath.transform(origin);
        canvas.drawPath(transformPath, paint);
    }

    void transform(Matrix matrix) {
        if (PatchProxy.proxy(new Object[]{matrix}, this, changeQuickRedirect, false, 29783, new Class[]{Matrix.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike drawing, this rewrites the stored coordinates permanently.
        path.transform(matrix);
    }

    void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29784, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears the points and the pointer binding, but keeps color and scale.
        path.reset();
        pointId = Integer.MIN_VALUE;
    }

    void reset(float x, float y, float scale) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y), new Float(scale)}, this, changeQuickRedirect, false, 29785, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        path.reset();
        // The path begins at the touch point so later lineTo calls extend from it.
        path.moveTo(x, y);
        this.scale = scale;
        pointId = Integer.MIN_VALUE;
    }

    void setPointId(int pointId) {
        this.pointId = pointId;
    }

    /**
     * After a reset, only Integer.MIN_VALUE matches until setPointId binds a pointer.
     */
    boolean isPointId(int pointId) {
        return this.pointId == pointId;
    }

    void lineTo(float x, float y) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 29786, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        path.lineTo(x, y);
    }

    boolean isEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29787, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Path.isEmpty is true while the path holds no lines, so a stroke with only its starting
        // moveTo counts as empty.
        return path.isEmpty();
    }

    ImageEditPath toPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29788, new Class[0], ImageEditPath.class);
        if (result.isSupported) {
            return (ImageEditPath) result.result;
        }
        // The path is copied, so later reset or lineTo calls on this object leave the snapshot
        // unchanged.
        return new ImageEditPath(new Path(this.path), getColor(), getScale());
    }
}
