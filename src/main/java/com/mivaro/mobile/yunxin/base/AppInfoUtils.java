/*
 * Looks up the app's channel ID through the module service registry, returning an empty string
 * when no device-info service is registered; a redirect hook may supply the result first.
 */
package com.mivaro.mobile.yunxin.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

/**
 * 获取App渠道号
 *
 */

public class AppInfoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取App渠道号
     *
     * @return 渠道号
     */
    public static String getChannel() {
        // When the redirect reports this call as supported, its result replaces the normal lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28257,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        DeviceInfoService deviceInfoService = (DeviceInfoService) BaseModule.getService("device_info");
        return null == deviceInfoService ? "" : deviceInfoService.channelID;
    }
}
