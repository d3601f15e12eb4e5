/*
 * Request model for local segmented playback. It carries a playlist string on top of the shared
 * request fields and appends it to the base toString.
 */
package com.mivaro.oneplayer.control.bridge.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LocalSegmentRequest extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 播放列表
     */
    public String playlist;

    @Override
    public String toString() {
        // If a hot patch handles toString, its result replaces the base text plus playlist.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35472, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return super.toString()
                + ", playlist='" + playlist;
    }
}
