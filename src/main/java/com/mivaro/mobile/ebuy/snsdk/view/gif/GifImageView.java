/*
 * Draws GIF bytes decoded by Movie itself, scaled to fit, and acts as a plain ImageView while no
 * movie is set. setBytes resets playback and requests a layout because onMeasure sizes the view
 * from the movie. After startAnimation, every draw schedules the next one.
 */
package com.mivaro.mobile.ebuy.snsdk.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that plays a GIF given as bytes: setBytes, then startAnimation.
 */
public class GifImageView extends ImageView {
    private Movie movie;
    private boolean playing;
    private long startTime;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBytes(byte[] bytes) {
        // Null or undecodable bytes leave no movie, so the view falls back to ImageView drawing.
        movie = bytes == null ? null : Movie.decodeByteArray(bytes, 0, bytes.length);
        playing = false;
        requestLayout();
        invalidate();
    }

    public void startAnimation() {
        if (movie != null) {
            playing = true;
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        int duration = movie.duration();
        // The frame is the elapsed time modulo the duration: 2500 ms into a 1000 ms GIF shows the
        // frame at 500, and a zero-duration movie stays at 0.
        int time = playing && duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0;
        movie.setTime(time);
        // Fits the whole movie while keeping its aspect: a 200 by 100 view showing a 100 by 100
        // movie scales by 1, and max avoids dividing by zero.
        float scale = Math.min(getWidth() / (float) Math.max(1, movie.width()), getHeight() / (float) Math.max(1, movie.height()));
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (playing) {
            postInvalidateOnAnimation();
        }
    }
}
