package com.mivaro.oneplayer.ad.common.countdown;

/**
 * One countdown tick handed to the owner: type 0 while an ad plays (total and left seconds of the
 * ad list, the countdown shown on the ad and the ad server's display settings), type 1 before a
 * mid-roll starts (ms left until it starts and whether the countdown is shown).
 */
public class AdCountDownData {
    private int type;
    private int totalTime;
    private int leftTime;
    private int countDown;
    private int remainingTime;
    private boolean showCountDown;
    private String countDownFlag;
    private String displayFlag;
    private String displayConfig;
    private String displayValue;
    private String displayExtra;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public void setShowCountDown(boolean showCountDown) {
        this.showCountDown = showCountDown;
    }

    public String getCountDownFlag() {
        return countDownFlag;
    }

    public void setCountDownFlag(String countDownFlag) {
        this.countDownFlag = countDownFlag;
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
