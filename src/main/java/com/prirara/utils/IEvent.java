package com.prirara.utils;

import android.os.Bundle;

/**
 * Event callback of the capture and publish engine. The bundle holds the code under "event" and
 * its arguments under "arg1", "arg2" and similar keys.
 */
public interface IEvent {
    void onEvent(Bundle bundle);
}
