/*
 * Turns an activity's touch-down and touch-up events into text records tagged with the activity's
 * simple class name and passes them to GestureUtils, which keeps the latest ones.
 */
package com.mivaro.detect.service;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Takes an activity's touches (from its dispatchTouchEvent) for the gesture check.
 */
public class DetectHandler {
    private final String page;

    public DetectHandler(Activity activity) {
        this.page = activity.getClass().getSimpleName();
    }

    public void invoke(MotionEvent event) {
        int action = event.getActionMasked();
        // Move, cancel and pointer actions are skipped; each record holds event time, action code,
        // raw screen x and y truncated to int, and pressure.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return;
        }
        GestureUtils.add(event.getEventTime() + "," + action + "," + (int) event.getRawX() + ","
                + (int) event.getRawY() + "," + event.getPressure() + "," + page + ";");
    }
}
