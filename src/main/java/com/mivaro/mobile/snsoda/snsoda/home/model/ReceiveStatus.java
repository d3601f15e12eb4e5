/*
 * Carries receive-status values parsed from a JSON object. parse maps each key to the field of the
 * same name, so missing string keys become empty strings and a missing fullEightWeek becomes
 * false.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class ReceiveStatus {
    /**
     * Unlike the other fields, flag is not final and can be changed after construction.
     */
    public String flag;
    //前3单完成时间
    public final String top3CompleteTime;
    //最近一次领取时间
    public final String lastReceiveTime;
    //最近可以领取的下期
    public final String lastCanReceiveTime;

    public final boolean fullEightWeek;

    public ReceiveStatus(String flag, String top3CompleteTime, String lastReceiveTime, String lastCanReceiveTime, boolean fullEightWeek) {
        this.flag = flag;
        this.top3CompleteTime = top3CompleteTime;
        this.lastReceiveTime = lastReceiveTime;
        this.lastCanReceiveTime = lastCanReceiveTime;
        this.fullEightWeek = fullEightWeek;
    }

    public static ReceiveStatus parse(@NonNull JSONObject jsonObject) {
        String flag = jsonObject.optString("flag");
        String sweek = jsonObject.optString("top3CompleteTime");
        String lastWeek = jsonObject.optString("lastReceiveTime");
        String canReceiveWeek = jsonObject.optString("lastCanReceiveTime");
        // optBoolean also accepts the strings "true" and "false", ignoring case.
        boolean fullEightWeek = jsonObject.optBoolean("fullEightWeek");
        return new ReceiveStatus(flag, sweek, lastWeek, canReceiveWeek,fullEightWeek);
    }
}
