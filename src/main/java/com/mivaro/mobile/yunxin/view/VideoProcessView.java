/*
 * Draws a stroked progress arc that starts at the top and sweeps clockwise in proportion to
 * progress over max. setProgress redraws through invalidate, but setMax does not, so max should be
 * set before progress is updated. The view also stores a release flag that callers can set and
 * read back.
 */
package com.mivaro.mobile.yunxin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;

public class VideoProcessView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "VideoProcessView";
    private int mMax; // 最大值
    private Paint mCirclePaint;
    private int mProgress, circleColor;
    private boolean isRemove; //是否取消录制
    private boolean isRelease; //是否释放了按钮

    public VideoProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33962, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);  // 抗锯齿
        mCirclePaint.setDither(true); // 防抖动
        mCirclePaint.setStrokeWidth(16);
        mCirclePaint.setStyle(Paint.Style.STROKE); // 只描边，不填充
        circleColor = getResources().getColor(R.color.yx_circle_color);//color
        mCirclePaint.setColor(circleColor);

    }


    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 33963, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        int center;
        RectF oval;
        int start;
        int sweep;

        canvas.save();
        int centre = getMeasuredWidth() / 2; // 获取圆心的x坐标
        // Sweep in degrees: progress 30 of max 60 gives 0.5 × 360 = 180. Multiplying by 1.0f keeps
        // integer division from truncating the ratio to 0.
        int width = (int) (mProgress / (mMax * 1.0f) * 360); // 圆弧 = 总度数 * (当前进度/总进度)
        // 设置外圆
        center = (int) getResources().getDimension(R.dimen.yx_android_public_space_240px); // 圆的直径
        // Centres the circle horizontally at half the measured width and uses the dimension as its
        // diameter. The 8 px inset is half the 16 px stroke set in init, so the stroke stays
        // inside the circle's bounds.
        oval = new RectF(centre - center / 2 + 8,  // 左上角x
                8,                   // 左上角y
                centre + center / 2 - 8,  // 右下角x
                center - 8);                 // 右下角y  按控件的宽高来写
        // -90 degrees starts the arc at the top, and a positive sweep runs clockwise.
        start = -90;
        sweep = width;
        canvas.drawArc(oval, start, sweep, false, mCirclePaint);
        canvas.restore();


    }

    public void setMax(int max) {
        this.mMax = max;
    }

    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 33964, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.mProgress = progress;
        // invalidate schedules onDraw, so the arc follows each new progress value.
        invalidate();
    }

    public int getProgress() {
        return this.mProgress;
    }

    public void setRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public void setRelease(boolean isRelease) {
        this.isRelease = isRelease;
    }

    public boolean isRelease() {
        return isRelease;
    }
}
