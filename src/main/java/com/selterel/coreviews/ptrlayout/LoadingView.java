/*
 * Loading indicator that animates the frames shared by LoadingFrameLoader in the same way as
 * DragonAminView, but keeps its redraw loop alive while hidden. onVisibilityChanged records
 * whether this view or an ancestor is not visible. While hidden, onDraw only reschedules itself
 * every 100 ms and does not change frames, so the animation resumes once the view is shown again.
 */
package com.selterel.coreviews.ptrlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LoadingView extends ImageView {
    private long lastFrameTime;
    private int frameIndex;
    private int lastFrameIndex;
    private String loadingTag = "loading";
    /**
     * True when the last visibility change, of this view or an ancestor, left it in a state other
     * than VISIBLE.
     */
    private boolean hiddenByVisibility = false;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        LoadingFrameLoader.loadFrames(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hiddenByVisibility || getVisibility() == GONE || getVisibility() == INVISIBLE) {
            postInvalidateDelayed(100);
            return;
        }

        if (LoadingFrameLoader.getFrames() != null && LoadingFrameLoader.getFrames()[0] != null) {
            long time = System.currentTimeMillis();
            // Within 90 ms of the last frame change the previous frame is shown again, so redraws
            // that come faster than every 100 ms do not speed up the cycle.
            if (time - lastFrameTime < 90) {
                frameIndex = lastFrameIndex;
            } else {
                lastFrameTime = time;
            }
            Bitmap currentFrame = LoadingFrameLoader.getFrames()[frameIndex];
            if (currentFrame != null && !currentFrame.isRecycled()) {
                setImageBitmap(currentFrame);
                lastFrameIndex = frameIndex;
                frameIndex += 1;
                frameIndex %= LoadingFrameLoader.getFrames().length;
                postInvalidateDelayed(100);
            } else {
                postInvalidateDelayed(100);
            }
        } else {
            postInvalidateDelayed(100);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        hiddenByVisibility = visibility != VISIBLE;
    }
}
