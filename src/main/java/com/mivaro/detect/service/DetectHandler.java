package com.mivaro.detect.service;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.ArrayDeque;

/**
 * Collects the touch gestures of a page (down/up points and times) for the device risk
 * check; the latest 50 are kept.
 */
public class DetectHandler {

    private static final int MAX_SAMPLES = 50;

    private final ArrayDeque<float[]> samples = new ArrayDeque<>();

    public DetectHandler(Activity activity) {
    }

    public void invoke(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return;
        }
        if (samples.size() == MAX_SAMPLES) {
            samples.removeFirst();
        }
        samples.addLast(new float[]{action, event.getRawX(), event.getRawY(), event.getEventTime()});
    }
}
