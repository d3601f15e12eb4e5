/*
 * Hooks an activity's window with TouchTracker, feeds it a down, two moves and an up, and reads
 * the recorded lines from EventDispatcher2's description. The down and up lines appear with their
 * times and positions. The down line has 0 after the coordinates, and the up line has 2. A touch
 * at the origin is not recorded, and after onActivityRemoved a new touch is not recorded either.
 */
package com.mivaro.mmds;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mivaro.mmds.activity.TouchTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchTrackerTest {
    @Test
    public void tapOnHookedWindowIsRecordedWithItsMoves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchTracker tracker = new TouchTracker(1);
        // Touches dispatched through the window's callback below pass through the tracker only
        // once this hook is in place.
        tracker.onActivityAdded(activity);

        long now = SystemClock.uptimeMillis();
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 340, 0));
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now + 5, MotionEvent.ACTION_MOVE, 125, 345, 0));
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now + 9, MotionEvent.ACTION_MOVE, 130, 350, 0));
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 130, 350, 0));
        // a touch at the screen origin on no view is dropped
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_DOWN, 0, 0, 0));

        String events = EventDispatcher2.getInstance().describe();
        // now is the event time of the down, so the line starts with it; the up's line starts with
        // now + 20.
        assertTrue(events, events.contains(now + ",1,0,-1,120,340,0,"));
        assertTrue(events, events.contains((now + 20) + ",1,1,-1,130,350,2,"));
        assertFalse(events, events.contains((now + 30) + ",1,"));

        tracker.onActivityRemoved(activity);
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_DOWN, 50, 60, 0));
        // After onActivityRemoved, the touch at now + 40 leaves no line.
        assertFalse(EventDispatcher2.getInstance().describe().contains((now + 40) + ",1,"));
    }
}
