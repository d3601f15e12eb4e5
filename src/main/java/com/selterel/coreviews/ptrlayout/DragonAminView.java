/*
 * Loading indicator that cycles the bitmaps shared by LoadingFrameLoader in an ImageView and
 * drives itself by rescheduling redraws. Construction starts the frame loading. Each visible
 * onDraw shows a frame and posts another invalidate 100 ms later, so the animation runs for as
 * long as the view keeps being drawn.
 */
package com.selterel.coreviews.ptrlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tga.coreviews.R;

public class DragonAminView extends ImageView {
    private int[] frameResIds = {
            R.drawable.loading_black_01_,
            R.drawable.loading_black_02_,
            R.drawable.loading_black_03_,
            R.drawable.loading_black_04_,
            R.drawable.loading_black_05_,
            R.drawable.loading_black_06_,
            R.drawable.loading_black_07_,
            R.drawable.loading_black_08_
    };


    private long lastFrameTime;
    private int frameIndex;
    private int lastFrameIndex;
    private String loadingTag = "loading";
    private Paint paint;

    public DragonAminView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DragonAminView(Context context) {
        this(context, null);
    }

    public DragonAminView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // Five dp of top and bottom padding; the frames are center-cropped into the remaining
        // space.
        int padding = DensityUtil.dpToPx(getContext(), 5.0F);
        setPadding(0, padding, 0, padding);
        setScaleType(ScaleType.CENTER_CROP);
        paint = new Paint();
        LoadingFrameLoader.loadFrames(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning without posting an invalidate stops the self-driven loop until something else
        // redraws the view.
        if (getVisibility() == GONE || getVisibility() == INVISIBLE) {

            return;
        }

        // The loader fills slot 0 first, so this waits for loading to start producing frames;
        // later empty slots are caught by the null check below.
        if (LoadingFrameLoader.getFrames() != null && LoadingFrameLoader.getFrames()[0] != null) {
            long time = System.currentTimeMillis();
            // A redraw within 90 ms of the last frame change shows the previous frame again, so
            // extra redraws do not speed up the animation.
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
                // Wraps by the loaded array length, so with eight slots the index cycles 0 to 7,
                // then 0.
                frameIndex %= LoadingFrameLoader.getFrames().length;
                postInvalidateDelayed(100);
            } else {
                postInvalidateDelayed(100);
            }
        } else {
            postInvalidateDelayed(100);
        }
    }
}
