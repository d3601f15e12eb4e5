/*
 * Puts a dynamic proxy around an activity's window callback so that touches reach onTouchEvent.
 * Each down and up becomes an EventRecord in the shared EventDispatcher2 buffer, carrying the
 * count of moves since the last down. start also hooks the decor view tree through
 * ErrorReporter.clearView, and stop puts the saved callback back. start does nothing while a
 * callback is saved, so stop has to run before the proxy can be installed again.
 */
package com.mivaro.mmds;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Window;

import com.mivaro.mmds.touch.TouchListener;
import com.mivaro.mmds.touch.WindowCallbackProxy;

import java.lang.reflect.Proxy;

/**
 * Watches one activity: its view tree, and its touches (down and up, with the moves between)
 * through its window callback.
 */
public class ActivityWatcher implements TouchListener {
    private final Activity activity;
    /**
     * Non-null means the proxy is installed, which is what makes a repeated start a no-op.
     */
    private Window.Callback original;
    /**
     * Reset on each down, so the up record carries the moves of its gesture: down, three moves, up
     * gives a down with 0 and an up with 3.
     */
    private int moves;

    public ActivityWatcher(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        Window window = activity.getWindow();
        if (window == null || original != null) {
            return;
        }
        ErrorReporter.clearView(window.getDecorView());
        original = window.getCallback();
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class[]{Window.Callback.class},
                new WindowCallbackProxy(original, this, activity.getClass().toString())));
    }

    public void stop(String key) {
        Window window = activity.getWindow();
        if (window != null && original != null) {
            window.setCallback(original);
        }
        // Cleared even when the window is gone, so a later start can install again.
        original = null;
    }

    @Override
    public void onTouchEvent(String windowKey, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            moves++;
            return;
        }
        // Cancels, pointer downs and other actions are dropped without changing the move count.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            moves = 0;
        }
        // Type 1 with view -1: no view is resolved here. The raw values are screen coordinates,
        // and setX and setY take the event's own coordinates.
        EventRecord record = new EventRecord(SystemClock.uptimeMillis(), 1, action, -1,
                (int) event.getRawX(), (int) event.getRawY(), moves);
        record.setX((int) event.getX());
        record.setY((int) event.getY());
        EventDispatcher2.getInstance().dispatch(record);
    }

    @Override
    public void onVisibilityChanged(String activityKey, boolean visible) {
    }
}
