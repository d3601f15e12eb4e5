/*
 * Turns pinch gestures into one clamped value for a SimpleScaleListener, and forwards the raw
 * detector callbacks to an optional SimpleOnScaleGestureListener. Touch events feed a
 * ScaleGestureDetector. onScaleBegin resets the baseline, and each accepted onScale adds the
 * change in scale factor, weighted by a grow or shrink gain, to value, then clamps value to range.
 * The value path runs only after setSimpleScaleListener has been called.
 */
package com.selterel.streamproxy.widget.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.selterel.utils.android.Logger;

/**
 * 处理手势放大、缩小的视图
 */

public class ScaleGestureView extends View {

    // 默认正常的放大缩小范围 用于矫正手势数值
    private final static float[] COMMON_SCALE_RANGE = new float[]{0.44f, 0.76f};
    // 常用的缩放范围->实际范围 进行控制增长和下降的大小
    private float increase = 0, decrease = 0;

    /**
     * Bounds for value, kept by reference from setSimpleScaleListener.
     */
    private float[] range;
    private boolean isGrow = false;
    // 上一个事件值,记录变化
    private float lastScale = 0;
    // 手势缩放值
    private float value = 0;

    private SimpleScaleListener scaleListener;
    private ScaleGestureDetector scaleGestureDetector;

    public ScaleGestureView(Context context) {
        this(context,null);
    }

    public ScaleGestureView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScaleGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGesture();
    }

    public void initGesture() {
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener != null) {
                    boolean handled = listener.onScale(detector);
                    // With both listeners set, the raw listener's result is ignored and processing
                    // continues; with only the raw listener, its result is returned.
                    if (scaleListener != null && range != null) {
                        // 继续交给scaleListener处理
                    } else {
                        return handled;
                    }
                }

                if (scaleListener == null || range == null)
                    return false;

                float scale = detector.getScaleFactor();
                // A move of under 0.01 against the current direction is dropped without updating
                // lastScale, so finger jitter cannot flip the direction. For example, while
                // growing with lastScale 1.05, a factor of 1.045 is ignored.
                if (isGrow && lastScale >= scale && lastScale - scale < 0.01f || !isGrow && lastScale <= scale && scale - lastScale < 0.01f) {
                    // 同方向变化小于0.01时忽略 防止手指抖动导致的误分辨放大缩小
                } else {
                    // scaleGestureDetector 两个手指双向放大缩小时取决于目标的两个手指距离
                    isGrow = lastScale < scale;
                    float increment = isGrow ? increase : decrease;

                    float endScale = scale;

                    // Since onScale returns false, the detector keeps measuring from the span at
                    // gesture start, so scale is cumulative and diff is the change since the last
                    // accepted event. With range {0,1}, a factor of 1.05 right after begin adds
                    // 0.05*1.316 ≈ 0.066 to value.
                    float diff = endScale - lastScale;
                    lastScale = endScale;

                    // 计算scale在设定范围内的值
                    value += diff * increment;
                    // 限制在设定范围内
                    if (value < range[0]) {
                        value = range[0];
                    } else if (value > range[1]) {
                        value = range[1];
                    }

                    Logger.error(">>>onScale:" + scale + "---value:" + value);
                    scaleListener.onScale(value);

                }
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // 开始进入缩放处理
                lastScale = 1f;
                // lastScale starts each gesture at 1, the factor of an unchanged span. Without a
                // raw listener, the gesture continues only if a SimpleScaleListener is set.
                if (listener != null) {
                    return listener.onScaleBegin(detector);
                }
                return scaleListener != null ? true : false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (listener != null) {
                    listener.onScaleEnd(detector);
                }
            }
        });
    }

    private ScaleGestureDetector.SimpleOnScaleGestureListener listener;

    public void setOnScaleGestureListener(ScaleGestureDetector.SimpleOnScaleGestureListener listener) {
        this.listener = listener;
    }

    public interface SimpleScaleListener{
        void onScale(float scale);
    }

    /**
     * range needs at least two entries, and value is the starting value. For range[1] = 1,
     * increase is 1/0.76 ≈ 1.32 and decrease is 1/0.44 ≈ 2.27, so shrinking moves value faster
     * than growing.
     */
    public void setSimpleScaleListener(SimpleScaleListener scaleListener, float[] range, float value) {
        this.scaleListener = scaleListener;
        this.range = range;
        this.value = value;
        this.increase = range[1] / COMMON_SCALE_RANGE[1];
        this.decrease = range[1] / COMMON_SCALE_RANGE[0];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scaleGestureDetector.onTouchEvent(event);
    }

}
