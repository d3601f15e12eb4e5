/*
 * Plain model of an SMS code reply, holding an error code, two integer counters and an
 * availability time. isSuccess is the only method with logic.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SmsCodeEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String errcode;
    private int sortNum;
    private int restNum;
    private String availableTime;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getRestNum() {
        return restNum;
    }

    public void setRestNum(int restNum) {
        this.restNum = restNum;
    }

    public String getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(String availableTime) {
        this.availableTime = availableTime;
    }

    public boolean isSuccess() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29708, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Success only when errcode exactly equals the string "1001". Because the literal is the
        // receiver, a null errcode gives false rather than throwing.
        return "1001".equals(errcode);
    }
}
