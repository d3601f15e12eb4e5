/*
 * Copies the tradeMA cookie value from the SuningCaller cookie store into SuningSP under
 * "tradeMACookie".
 */
package com.mivaro.mobile.snsoda.utils;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;

public class TradeMaCookieUtil {
    public static void saveTradeMaCookie() {
        //ids_r_me存在时保存tradeMA cookie
        String cookieIdsR = SuningCaller.getInstance().getCookieValue("ids_r_me");
        String tradeMaCookie = SuningCaller.getInstance().getCookieValue("tradeMA");
        if (!TextUtils.isEmpty(cookieIdsR)) {
            // tradeMA itself gets no emptiness check before it is stored.
            SuningSP.getInstance().putPreferencesVal("tradeMACookie", tradeMaCookie);
        }
    }
}
