/*
 * Holds one snapshot of canvas 2D drawing settings: colours, alpha, text layout, line style,
 * dashes, shadows and the current gradient or pattern. The copy constructor gives the saved copy
 * its own gradient lists, so later edits to one state leave the other alone. Setters turn canvas
 * keywords into Paint enums and keep derived values in step: they rebuild the dash effect when the
 * segments or offset change, and drop the gradient when a solid colour is set.
 */
package com.mivaro.mobile.mp.canvas;

import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * canvas 2D 上下文的绘制状态,save 时复制一份,restore 时取回
 */
public class CanvasDrawingState {

    /**
     * These defaults match the canvas 2D initial state: black fill and stroke, full opacity, text
     * size 10, butt caps, miter joins, line width 1 and miter limit 10.
     */
    public int fillStyle = Color.BLACK;
    public int strokeStyle = Color.BLACK;
    public float globalAlpha = 1.0F;
    public float textSize = 10.0F;
    public Paint.Align textAlign = Paint.Align.LEFT;
    /**
     * 0 不偏移,1 top,2 middle,见 CanvasRenderingContext2D.getTextVerticalOffset
     */
    public int textBaseline = 0;
    public Paint.Cap strokeLineCap = Paint.Cap.BUTT;
    public Paint.Join strokeLineJoin = Paint.Join.MITER;
    public float strokeLineWidth = 1.0F;
    public float miterLimit = 10.0F;
    public DashPathEffect strokeLineDash;
    /**
     * The raw segments and offset stay private; updateLineDash builds strokeLineDash from them.
     */
    private float[] lineDashSegments;
    private float lineDashOffset;
    public float shadowOffsetX;
    public float shadowOffsetY;
    public float shadowBlur;
    /**
     * Transparent by default, so a blur or offset alone shows no shadow until a colour is set.
     */
    public int shadowColor = Color.TRANSPARENT;
    public float gradientX0;
    public float gradientY0;
    public float gradientX1;
    public float gradientY1;
    public float circleGradientX;
    public float circleGradientY;
    public float circleGradientR;
    public List<Integer> gradientColors = new ArrayList<>();
    public List<Float> gradientPositions = new ArrayList<>();
    public BitmapShader bitmapShader;

    public CanvasDrawingState() {
    }

    /**
     * The gradient lists become new ArrayLists. The dash array, dash effect and shader are shared
     * by reference, which works because the setters replace them rather than change them in place.
     */
    CanvasDrawingState(CanvasDrawingState other) {
        fillStyle = other.fillStyle;
        strokeStyle = other.strokeStyle;
        globalAlpha = other.globalAlpha;
        textSize = other.textSize;
        textAlign = other.textAlign;
        textBaseline = other.textBaseline;
        strokeLineCap = other.strokeLineCap;
        strokeLineJoin = other.strokeLineJoin;
        strokeLineWidth = other.strokeLineWidth;
        miterLimit = other.miterLimit;
        strokeLineDash = other.strokeLineDash;
        lineDashSegments = other.lineDashSegments;
        lineDashOffset = other.lineDashOffset;
        shadowOffsetX = other.shadowOffsetX;
        shadowOffsetY = other.shadowOffsetY;
        shadowBlur = other.shadowBlur;
        shadowColor = other.shadowColor;
        gradientX0 = other.gradientX0;
        gradientY0 = other.gradientY0;
        gradientX1 = other.gradientX1;
        gradientY1 = other.gradientY1;
        circleGradientX = other.circleGradientX;
        circleGradientY = other.circleGradientY;
        circleGradientR = other.circleGradientR;
        gradientColors = new ArrayList<>(other.gradientColors);
        gradientPositions = new ArrayList<>(other.gradientPositions);
        bitmapShader = other.bitmapShader;
    }

    /**
     * A solid fill also clears a stroke gradient or pattern, and the reverse, because both styles
     * share one set of gradient fields.
     */
    public void setFillStyle(int fillStyle) {
        this.fillStyle = fillStyle;
        clearGradient();
    }

    public void setStrokeStyle(int strokeStyle) {
        this.strokeStyle = strokeStyle;
        clearGradient();
    }

    /**
     * 设置纯色后之前的渐变与图案不再生效
     */
    private void clearGradient() {
        // Only colours, positions, radius and shader are reset; the linear end points and the
        // circle centre keep their old values.
        gradientColors.clear();
        gradientPositions.clear();
        circleGradientR = 0;
        bitmapShader = null;
    }

    /**
     * Clamped into 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
     */
    public void setGlobalAlpha(float globalAlpha) {
        this.globalAlpha = Math.max(0F, Math.min(1F, globalAlpha));
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * left/start、center、right/end
     */
    public void setTextAlign(String textAlign) {
        // Any value not matched, such as "left", "start" or null, aligns left.
        if ("center".equals(textAlign)) {
            this.textAlign = Paint.Align.CENTER;
        } else if ("right".equals(textAlign) || "end".equals(textAlign)) {
            this.textAlign = Paint.Align.RIGHT;
        } else {
            this.textAlign = Paint.Align.LEFT;
        }
    }

    /**
     * normal/bottom 不偏移,top 下移一个字高,middle 下移半个字高
     */
    public void setTextBaseline(String textBaseline) {
        // Values other than top and middle, such as "alphabetic" or "hanging", map to 0.
        if ("top".equals(textBaseline)) {
            this.textBaseline = 1;
        } else if ("middle".equals(textBaseline)) {
            this.textBaseline = 2;
        } else {
            this.textBaseline = 0;
        }
    }

    /**
     * Unknown or null values fall back to butt caps, and setStrokeLineJoin likewise falls back to
     * miter.
     */
    public void setStrokeLineCap(String lineCap) {
        if ("round".equals(lineCap)) {
            strokeLineCap = Paint.Cap.ROUND;
        } else if ("square".equals(lineCap)) {
            strokeLineCap = Paint.Cap.SQUARE;
        } else {
            strokeLineCap = Paint.Cap.BUTT;
        }
    }

    public void setStrokeLineJoin(String lineJoin) {
        if ("round".equals(lineJoin)) {
            strokeLineJoin = Paint.Join.ROUND;
        } else if ("bevel".equals(lineJoin)) {
            strokeLineJoin = Paint.Join.BEVEL;
        } else {
            strokeLineJoin = Paint.Join.MITER;
        }
    }

    public void setStrokeLineWidth(float strokeLineWidth) {
        this.strokeLineWidth = strokeLineWidth;
    }

    public void setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
    }

    /**
     * Keeps the array as given and rebuilds the effect at once, as an offset change also does.
     */
    public void setStrokeLineDash(float[] segments) {
        lineDashSegments = segments;
        updateLineDash();
    }

    public void setLineDashOffset(float lineDashOffset) {
        this.lineDashOffset = lineDashOffset;
        updateLineDash();
    }

    private void updateLineDash() {
        if (lineDashSegments == null || lineDashSegments.length == 0) {
            strokeLineDash = null;
            return;
        }
        float[] intervals = lineDashSegments;
        // DashPathEffect 需要偶数个间隔,奇数时按 canvas 规范重复一遍
        if (intervals.length % 2 != 0) {
            // For example, [5, 3, 2] becomes [5, 3, 2, 5, 3, 2], while [4, 2] is used as it is.
            intervals = new float[lineDashSegments.length * 2];
            System.arraycopy(lineDashSegments, 0, intervals, 0, lineDashSegments.length);
            System.arraycopy(lineDashSegments, 0, intervals, lineDashSegments.length, lineDashSegments.length);
        }
        // A new effect is built on every change, because a DashPathEffect cannot be changed once
        // created.
        strokeLineDash = new DashPathEffect(intervals, lineDashOffset);
    }

    /**
     * Shadow values are stored as given, with no range checks.
     */
    public void setShadowOffsetX(float shadowOffsetX) {
        this.shadowOffsetX = shadowOffsetX;
    }

    public void setShadowOffsetY(float shadowOffsetY) {
        this.shadowOffsetY = shadowOffsetY;
    }

    public void setShadowBlur(float shadowBlur) {
        this.shadowBlur = shadowBlur;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }
}
