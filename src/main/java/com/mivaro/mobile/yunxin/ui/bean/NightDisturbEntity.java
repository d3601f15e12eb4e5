/*
 * Holds the night do-not-disturb setting for one category as plain strings that the class neither
 * parses nor checks. The times, status and switch have getters and setters, while the category
 * code can only be read.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 夜间免打扰设置: status "4" on, "2" off; start and end time "HH:mm"
 */
public class NightDisturbEntity {

    private String categoryCode;

    /**
     * Kept as text. Nothing here checks the "HH:mm" form or that the end time falls after the
     * start time.
     */
    private String startTime;

    private String endTime;

    /**
     * Compared by callers as text, so "4" and a number 4 are not the same value.
     */
    private String status;

    private boolean categorySwitch;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCategorySwitch() {
        return categorySwitch;
    }

    public void setCategorySwitch(boolean categorySwitch) {
        this.categorySwitch = categorySwitch;
    }
}
