/*
 * Plain holder for the red packet rain message body, filled from JSON by
 * MessageUtils.decodeObjectFromJson in BaseRedPacketRainView and only read there.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * type is compared with TYPE_PRE and TYPE_ING; any other value makes a tap inside the time window
 * do nothing.
 */
public class RedPacketRainEntity {


    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 即将开启
     */
    public static final String TYPE_PRE = "1";

    /**
     * 正在进行
     */
    public static final String TYPE_ING = "2";

    /**
     * 红包雨标题
     */
    private String redRainTitle;

    /**
     * 描述
     */
    private String subtitle;

    /**
     * 红包 activtiyCode
     */
    private String activityCode;

    /**
     * 红包活动开始时间
     */
    private long startTimeMillis;

    /**
     * 红包时间段
     */
    private String timePeriodCode;

    /**
     * 工作红包雨状态：（1-即将开启 2-进行中）
     */
    private String type;

    /**
     * 红包活动结束时间
     */
    private long endTimeMillis;

    /**
     * 是否开启   
     */
    private boolean openState;

    /**
     * The no-argument constructor lets the decoder create the object; fields missing from the JSON
     * keep their defaults of null, 0 or false.
     */
    public RedPacketRainEntity() {
    }

    public String getRedRainTitle() {
        return redRainTitle;
    }

    public void setRedRainTitle(String redRainTitle) {
        this.redRainTitle = redRainTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    /**
     * Milliseconds compared with System.currentTimeMillis; if it is left at 0 the countdown
     * difference is negative, so a tap on a pending rain jumps in at once.
     */
    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public String getTimePeriodCode() {
        return timePeriodCode;
    }

    public void setTimePeriodCode(String timePeriodCode) {
        this.timePeriodCode = timePeriodCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Milliseconds; the card treats the rain as ended once the step message time is no longer
     * below this value.
     */
    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    /**
     * When true, the cover is shown and a tap always goes to the ended branch, whatever the times.
     */
    public boolean isOpenState() {
        return openState;
    }

    public void setOpenState(boolean openState) {
        this.openState = openState;
    }

}
