/*
 * Decides whether share text is enabled from a remote switch: PinGouShareTextSwitch when isPingou
 * is true, otherwise SNEbuyShareTextSwitch.
 */
package com.mivaro.mobile.snsoda.found.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

public class ShareTextSwitchUtils {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * 获取sharetext是否可用
     *
     * @param isPingou 是否读取拼购的开关，否则读取主站的开关
     * @return 开关值为"1"时返回true
     */
    public static boolean isShareTextEnabled(Context context, boolean isPingou) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Byte(isPingou ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 16791, new Class[]{Context.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        // Both lookups pass "1" as the fallback value, so a switch that has no value of its own
        // counts as enabled.
        String switchValue = isPingou ? SwitchManager.getInstance(context).getSwitchValue("PinGouShareTextSwitch", "1") : SwitchManager.getInstance(context).getSwitchValue("SNEbuyShareTextSwitch", "1");
        // Only the exact string "1" enables; "0", "true", an empty string or null all give false.
        return TextUtils.equals(switchValue, "1");
    }
}
