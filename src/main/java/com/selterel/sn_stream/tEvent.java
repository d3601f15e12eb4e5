package com.selterel.sn_stream;

import android.os.Bundle;

/**
 * Receives the bandwidth test result: "event" 1 with "arg1" the network grade or error, "info"
 * and "url".
 */
public interface tEvent {
    void onEvent(Bundle bundle);
}
