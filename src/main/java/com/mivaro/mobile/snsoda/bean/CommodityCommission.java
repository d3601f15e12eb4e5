/*
 * Minimal commodity bean carrying code, supplier, picture URL and commission, built only by the
 * package-private fromJson behind its private constructor; CommodityBeanFactory.createCommission
 * exposes it to CommissionList.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class CommodityCommission extends CommodityBase {
    // Hot-patch hook consulted by PatchProxy before each method body runs
    public static ChangeQuickRedirect changeQuickRedirect;

    private String picUrl;
    private String commission;

    @Override
    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public String getCommission() {
        return commission;
    }

    private CommodityCommission() {
    }

    static CommodityCommission fromJson(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 14063,
                new Class[]{JSONObject.class}, CommodityCommission.class);
        if (result.isSupported) {
            return (CommodityCommission) result.result;
        }
        CommodityCommission commodity = new CommodityCommission();
        // commodityCode and supplierCode are declared in CommodityBase and written directly.
        commodity.commodityCode = jsonObject.optString("commodityCode");
        commodity.supplierCode = jsonObject.optString("supplierCode");
        // The picture URL comes from the "commdtyPicUrl" key; like the other keys read here, an
        // absent one leaves an empty string.
        commodity.picUrl = jsonObject.optString("commdtyPicUrl");
        commodity.commission = jsonObject.optString("commission");
        return commodity;
    }
}
