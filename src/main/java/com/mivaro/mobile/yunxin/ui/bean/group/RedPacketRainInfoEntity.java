/*
 * Describes one red-packet-rain session in a group: which activity and time slot it is, its
 * preheat, start and end times, and its status. All times are kept as raw strings with no parsing,
 * and nothing checks that preheat comes before start or that start comes before end. Apart from
 * the accessors, toString is the only method, and it defers to a Robust patch when one is loaded.
 */
package com.mivaro.mobile.yunxin.ui.bean.group;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RedPacketRainInfoEntity {
    /**
     * Static hook shared by every instance and read by the PatchProxy call in toString.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String currentUserId;//当前用户
    private String groupId;//群id
    private String activityCode;//活动id
    private String timePeriodCode;//场次码
    /**
     * Stored as text, so comparing or ordering the three times needs parsing by the caller.
     */
    private String preheatStartTime;//预热开始时间
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * This String status is separate from the int activityStatus below, and no code here keeps the
     * two in step.
     */
    private String dealType;//红包雨状态
    /**
     * Stays 0, the preparing state, until set, and values outside 0 to 2 are not rejected.
     */
    private int activityStatus;//活动类型 (0：准备中，1：开始，2：结束)

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getTimePeriodCode() {
        return timePeriodCode;
    }

    public void setTimePeriodCode(String timePeriodCode) {
        this.timePeriodCode = timePeriodCode;
    }

    public String getPreheatStartTime() {
        return preheatStartTime;
    }

    public void setPreheatStartTime(String preheatStartTime) {
        this.preheatStartTime = preheatStartTime;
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

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    @Override
    public String toString() {
        // If a loaded patch supports this method, its string is returned in place of the one built
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30562, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // activityStatus is an int but is wrapped in quotes here, so a status of 1 prints as
        // activityStatus='1'.
        return "RedPacketRainInfoEntity{" +
                "currentUserId='" + currentUserId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", activityCode='" + activityCode + '\'' +
                ", timePeriodCode='" + timePeriodCode + '\'' +
                ", preheatStartTime='" + preheatStartTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", dealType='" + dealType + '\'' +
                ", activityStatus='" + activityStatus + '\'' +
                '}';
    }
}
