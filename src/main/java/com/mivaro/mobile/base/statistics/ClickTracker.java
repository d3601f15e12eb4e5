/*
 * Sends a ClickParams as a "comclick" custom statistics event, using the key and value strings
 * from buildPair.
 */
package com.mivaro.mobile.base.statistics;

import android.util.Pair;

import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class ClickTracker {
    public static void track(ClickParams clickParams) {
        // A null argument is ignored, so no event is sent.
        if (clickParams == null) {
            return;
        }

        Pair<String, String> pair = clickParams.buildPair();
        StatisticsTools.customEvent("comclick", pair.first, pair.second);
    }
}
