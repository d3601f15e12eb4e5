/*
 * Request model for playing a direct address. It holds the shared request fields plus one URL,
 * which toString appends after the base text.
 */
package com.mivaro.oneplayer.control.bridge.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UrlPlayRequest extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 播放地址
     */
    public String url;

    @Override
    public String toString() {
        // A registered hot patch replaces the text built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35473, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return super.toString()
                + " url: " + url;
    }
}
