/*
 * Request model for live playback. It adds the video and section ids, a buffer size and look-back
 * settings to the shared fields, and appends only the two ids to the base toString.
 */
package com.mivaro.oneplayer.control.bridge.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 直播请求
 */
public class LiveRequest extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * vid
     */
    public String videoId;
    /**
     * sid
     */
    public String sectionId;
    /**
     * Starts at -1, so a request built without setting it carries -1.
     */
    public int bufferSize = -1;
    /**
     * 是否回看
     */
    public boolean lookBack;
    /**
     * 回看时间
     */
    public long lookBackTime;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35471, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Base fields come first, then the section and video ids, and a null id prints as "null".
        return super.toString()
                + " sectionId: " + sectionId
                + " videoId: " + videoId;
    }
}
