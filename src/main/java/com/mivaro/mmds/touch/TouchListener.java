/*
 * Receives the touches and focus changes that WindowCallbackProxy reports, each with the key of
 * its window.
 */
package com.mivaro.mmds.touch;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouchEvent(String windowKey, MotionEvent event);

    void onVisibilityChanged(String activityKey, boolean visible);
}
