package com.prirara.live;

/**
 * Receives the publisher's statistics text.
 */
interface ILiveStatistics {
    void onStatistics(String statistics);
}
