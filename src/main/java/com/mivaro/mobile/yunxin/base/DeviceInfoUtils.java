/*
 * Reads the current province and city names from the location service found in the module
 * registry. Each getter falls back to an empty string when that service is absent and otherwise
 * returns the service's value unchanged; either may be replaced by a redirect result first.
 */
package com.mivaro.mobile.yunxin.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.service.ebuy.service.location.LocationService;

public class DeviceInfoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取省份名称
     *
     * @return 省份名称，无定位服务时为空串
     */
    public static String getProvinceName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28258,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        LocationService locationService = (LocationService) BaseModule.getService("location");
        // Empty string is the default returned when no location service is registered.
        String provinceName = "";
        if (locationService != null) {
            provinceName = locationService.getProvinceName();
        }
        return provinceName;
    }

    /**
     * 获取城市名称
     *
     * @return 城市名称，无定位服务时为空串
     */
    public static String getCityName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28259,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        LocationService locationService = (LocationService) BaseModule.getService("location");
        // Same fallback as the province lookup: empty unless a location service is found.
        String cityName = "";
        if (locationService != null) {
            cityName = locationService.getCityName();
        }
        return cityName;
    }
}
