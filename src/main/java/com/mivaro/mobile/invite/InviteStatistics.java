/*
 * Sends analytics events for the invite page through StatisticsTools.customEvent. Each event is a
 * key string and a value string whose fields are joined by the "$@$" separator and matched by
 * position. The exposure methods all send the same "exposure" event built on PAGE_ID. Click
 * tracking funnels through trackClickEventDetailed, which decides whether a seventh field is
 * appended. Every method is static and starts with a PatchProxy check that lets a patch replace
 * it.
 */
package com.mivaro.mobile.invite;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class InviteStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Page identifier placed in the value string of every exposure event.
     */
    private static final int PAGE_ID = 10009;

    public static void trackHomeExposure() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6304, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.customEvent("exposure", "pgcate$@$pgtitle$@$pageid",
                String.valueOf(PAGE_ID) + "$@$" + ""
                        + "$@$" + "");
    }

    public static void trackClickEvent(String _pghc, String _modleKey, String _elementKey) {
        if (PatchProxy.proxy(new Object[]{_pghc, _modleKey, _elementKey}, null, changeQuickRedirect, true, 6305,
                new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates with empty position, supplier and recommendation fields, so the recommendation
        // branch below is never taken from here.
        trackClickEventDetailed(_pghc, _modleKey, _elementKey, "", "", "");
    }

    public static void trackClickEventDetailed(String _pghc, String _modleKey, String _elementKey, String _pt, String _supplierCode, String _recModel) {
        if (PatchProxy.proxy(new Object[]{_pghc, _modleKey, _elementKey, _pt, _supplierCode, _recModel}, null, changeQuickRedirect, true, 6306,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Values are appended in the same order as the keys chosen below, and the fourth slot,
        // under eletp, is always left empty.
        StringBuffer valueBuffer = new StringBuffer();
        valueBuffer.append(_pghc)
                .append("$@$").append(_modleKey)
                .append("$@$").append(_elementKey)
                .append("$@$").append("")
                .append("$@$").append(_pt)
                .append("$@$").append(_supplierCode);
        String keys;
        // Example: ("a","b","c","p","s","r") gives keys ending in recvalue and the value
        // a$@$b$@$c$@$$@$p$@$s$@$r, seven fields each; with an empty or null recModel both stop at
        // six.
        if (TextUtils.isEmpty(_recModel)) {
            keys = "pageid$@$modid$@$eleid$@$eletp$@$shopid$@$prdid";
        } else {
            keys = "pageid$@$modid$@$eleid$@$eletp$@$shopid$@$prdid$@$recvalue";
            valueBuffer.append("$@$").append(_recModel);
        }
        StatisticsTools.customEvent("comclick", keys, valueBuffer.toString());
    }

    public static void trackPageExposure() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6307, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.customEvent("exposure", "pgcate$@$pgtitle$@$pageid",
                String.valueOf(PAGE_ID) + "$@$" + ""
                        + "$@$" + "");
    }

    public static void trackExposureWithBlank() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6308, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.customEvent("exposure", "pgcate$@$pgtitle$@$pageid",
                String.valueOf(PAGE_ID) + "$@$" + ""
                        + "$@$" + "");
    }

    public static void trackDefaultExposure() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6309, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.customEvent("exposure", "pgcate$@$pgtitle$@$pageid",
                String.valueOf(PAGE_ID) + "$@$" + ""
                        + "$@$" + "");
    }
}
