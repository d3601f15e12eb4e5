/*
 * Lays a full-size track text under a knob 48dp wide and moves the knob with the finger through
 * translationX. Each touch event is clamped to the track and appended to one trace as a
 * percentage. The finished flag is set when a drag ends at the right end, and after that the view
 * ignores touches until reset rebuilds the children.
 */
package com.mivaro.mobile.login.custom.sliderbutton;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.mobile.login.R;

/**
 * The slide verification: the user drags the knob to the right end. A drag that reaches the end
 * reports its trace ("slide:<milliseconds>:<points>:<x0>,<x1>,...", x in per cent of the track)
 * to the listener; the server judges the trace. A drag let go early springs back.
 */
public class SlidingButtonLayout extends FrameLayout {

    public interface OnFinshDragListener {
        void onFinishDrag(String message);
    }

    private TextView knob;
    private TextView track;
    private OnFinshDragListener listener;
    private long downTime;
    private final StringBuilder trace = new StringBuilder();
    private int points;
    private boolean finished;

    public SlidingButtonLayout(Context context) {
        super(context);
        init();
    }

    public SlidingButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the track and the knob (again after reset).
     */
    public void init() {
        // Drops the old knob and track, so a reset starts with the knob at its left end and with
        // fresh texts.
        removeAllViews();
        track = new TextView(getContext());
        track.setText(R.string.login_act_login_slide_to_right);
        track.setGravity(Gravity.CENTER);
        track.setBackgroundResource(R.color.login_slide_track);
        addView(track, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        knob = new TextView(getContext());
        knob.setText(">>");
        knob.setGravity(Gravity.CENTER);
        knob.setBackgroundResource(R.color.login_slide_knob);
        addView(knob, new LayoutParams((int) (48 * getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT));
        // trace and points are not cleared here; the next ACTION_DOWN clears them.
        finished = false;
    }

    public void reset() {
        init();
    }

    public void setOnFinishDragListener(OnFinshDragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (finished || knob == null) {
            return false;
        }
        // range is how far the knob's left edge can travel; it is at least 1 so that record never
        // divides by zero on a view that is not yet laid out.
        int range = Math.max(1, getWidth() - knob.getWidth());
        // Subtracting half the knob width centres the knob under the finger. Example: a width of
        // 300 and a knob of 96 (density 2) give a range of 204; a touch at 150 gives x 102,
        // recorded as 50; a touch at 290 gives 242, clamped to 204, recorded as 100, which counts
        // as reaching the end.
        float x = Math.max(0, Math.min(range, event.getX() - knob.getWidth() / 2f));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = SystemClock.uptimeMillis();
                trace.setLength(0);
                points = 0;
                // The down point is recorded, but the knob does not move until the first move
                // event.
                record(x, range);
                return true;
            case MotionEvent.ACTION_MOVE:
                knob.setTranslationX(x);
                record(x, range);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                record(x, range);
                // Only a release with the finger within half a knob of the right edge finishes;
                // any shorter drag sends the knob back to 0 and the listener hears nothing.
                if (x >= range) {
                    finished = true;
                    knob.setTranslationX(range);
                    track.setText(R.string.login_slide_done);
                    if (listener != null) {
                        // Example: "slide:850:3:0,50,100" for a drag of 850 ms with a down sample,
                        // a move sample and an up sample.
                        listener.onFinishDrag("slide:" + (SystemClock.uptimeMillis() - downTime) + ":" + points + ":" + trace);
                    }
                } else {
                    knob.setTranslationX(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void record(float x, int range) {
        if (trace.length() > 0) {
            trace.append(',');
        }
        // Math.round turns 102 of 204 into 50, so each entry is a whole percentage from 0 to 100.
        trace.append(Math.round(x * 100f / range));
        points++;
    }
}
