/*
 * Draws twelve equal slots across the view, each with a centred bar half a slot wide. While
 * playing, it animates by scheduling its own redraw every 80 ms from onDraw and advancing a frame
 * counter each time. startVoice and stopVoice only flip the flag and request one redraw; the loop
 * ends on the first draw after stopVoice.
 */
package com.mivaro.mobile.yunxin.ui.view.message.voicetext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sound wave beside a voice message being played: bars that rise and fall while the voice
 * plays, flat when it stops.
 */
public class WaveVoiceView extends View {

    private static final int BARS = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean playing;

    private int frame;

    public WaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF6600);
    }

    public void startVoice() {
        playing = true;
        invalidate();
    }

    public void stopVoice() {
        playing = false;
        // Resets the frame so the next start begins the wave from the same shape.
        frame = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float slot = w / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            // Each bar is 20% to 100% of the view height, and neighbouring bars are two frames
            // apart so the wave appears to travel. For example, at frame 0, bar 1 gives |sin(0.7)|
            // ≈ 0.644, so the level is about 0.715.
            float level = playing ? 0.2f + 0.8f * Math.abs((float) Math.sin((frame + i * 2) * 0.35)) : 0.2f;
            float barHeight = h * level;
            float left = i * slot + slot / 4;
            canvas.drawRect(left, (h - barHeight) / 2, left + slot / 2, (h + barHeight) / 2, paint);
        }
        if (playing) {
            frame++;
            postInvalidateDelayed(80);
        }
    }
}
