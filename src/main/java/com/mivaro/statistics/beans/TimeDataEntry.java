package com.mivaro.statistics.beans;

/**
 * A use session of the app: launch and end of activity.
 */
public class TimeDataEntry {
    private final String launchTime;
    private final String endTime;

    public TimeDataEntry(String launchTime, String endTime) {
        this.launchTime = launchTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return launchTime + "|" + endTime;
    }
}
