/*
 * Shows its image clipped to an oval that fills the view bounds, which is a circle when the view
 * is square.
 */
package com.mivaro.mobile.mp.sloader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片,加载页显示小程序图标
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is rebuilt on each draw from the current size, reusing one Path and RectF. It
        // is set before super.onDraw so the image is drawn inside it.
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addOval(rect, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
