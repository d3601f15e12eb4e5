/*
 * Request model for on-demand playback. It adds the VOD id, sid, a trailer-only flag, a VOD type
 * and an offline flag to the shared request fields.
 */
package com.mivaro.oneplayer.control.bridge.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 点播类对象
 */
public class VodRequest extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * vod的id
     */
    public String vid;
    /**
     * sid
     */
    public String sid;
    /**
     * 是否只播放预告片
     */
    public boolean isTrailerOnly;
    /**
     * 点播类型
     */
    public int vodType;
    /**
     * 是否离线(已下载)播放
     */
    public boolean offline;

    @Override
    public String toString() {
        // A hot patch, if registered, returns its own text here.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35475, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only vid and sid follow the base text. isTrailerOnly, vodType and offline never appear
        // in the log string.
        return super.toString()
                + " vid: " + vid
                + " sid: " + sid;
    }
}
