/*
 * Serializable holder for an untyped commodity list, whose toString prints that list's own text.
 */
package com.mivaro.mobile.snsoda.snsoda.daypush.template.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class CouponBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -7568095929371344775L;
    private List<Object> commodityList;

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23318, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // String concatenation prints a null list as "null".
        return "Coupon [couponCommodityList=" + commodityList;
    }
}
