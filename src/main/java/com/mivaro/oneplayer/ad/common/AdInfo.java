package com.mivaro.oneplayer.ad.common;

/**
 * A prepared ad as the owner is told of it (outHandler message 4): its index in the list, the
 * remaining time of the list in seconds, whether the previous one completed, and the display
 * settings the ad server sent.
 */
public class AdInfo {
    private int index;
    private int totalTime;
    private boolean completed;
    private String displayFlag;
    private String displayConfig;
    private String displayValue;
    private String displayExtra;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getDisplayFlag() {
        return displayFlag;
    }

    public void setDisplayFlag(String displayFlag) {
        this.displayFlag = displayFlag;
    }

    public String getDisplayConfig() {
        return displayConfig;
    }

    public void setDisplayConfig(String displayConfig) {
        this.displayConfig = displayConfig;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDisplayExtra() {
        return displayExtra;
    }

    public void setDisplayExtra(String displayExtra) {
        this.displayExtra = displayExtra;
    }
}
