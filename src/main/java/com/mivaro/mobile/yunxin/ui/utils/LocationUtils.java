/*
 * Exposes two static lookups, one for a province code and one for a city code, each taking the
 * current activity.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;

/**
 * 地址工具类
 */
public class LocationUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    //省
    public static String getAreaCode(SuningBaseActivity activity) {
        return "";
    }

    //城市
    public static String getCityCode(SuningBaseActivity activity) {
        return "";
    }

}
