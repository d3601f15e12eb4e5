/*
 * Implements ICommodityFactory as a stateless set of constructors: each method hands one JSON
 * object to a static parser on the target type and returns the parsed bean. Before delegating,
 * each method offers the call to PatchProxy and returns its result if it reports isSupported.
 * Because it keeps no instance fields, callers such as CommissionList and CommodityGroup create a
 * fresh instance per element. Some parsers it reaches, such as Commodity3.fromJson and
 * CommodityCommission.fromJson, are package-private, making this factory the entry point from
 * other packages.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class CommodityBeanFactory implements ICommodityFactory {
    // Hot-patch hook consulted by PatchProxy before each method body runs
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public CommodityItem2 createInfo(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 13996,
                new Class[]{JSONObject.class}, CommodityItem2.class);
        if (result.isSupported) {
            return (CommodityItem2) result.result;
        }
        // Each create method is paired with a fixed parser, and the pairing is by return type, not
        // method name: createInfo yields CommodityItem2 via CommodityItem2.parse.
        return CommodityItem2.parse(jsonObject);
    }

    @Override
    public Commodity2 createCommodity(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14001,
                new Class[]{JSONObject.class}, Commodity2.class);
        if (result.isSupported) {
            return (Commodity2) result.result;
        }
        // Returns Commodity2 from Commodity2.parse, unrelated by type to the Commodity3 that
        // createCommodityDetail builds.
        return Commodity2.parse(jsonObject);
    }

    @Override
    public SimpleCommodity createCoupon(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14002,
                new Class[]{JSONObject.class}, SimpleCommodity.class);
        if (result.isSupported) {
            return (SimpleCommodity) result.result;
        }
        return SimpleCommodity.parse(jsonObject);
    }

    @Override
    public CommodityCommission createCommission(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14003,
                new Class[]{JSONObject.class}, CommodityCommission.class);
        if (result.isSupported) {
            return (CommodityCommission) result.result;
        }
        // Used by CommissionList.fromJson for every object in its array; returns a
        // CommodityCommission holding only code, supplier, picture URL and commission.
        return CommodityCommission.fromJson(jsonObject);
    }

    @Override
    public CommoditySummaryInfo createPrice(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14004,
                new Class[]{JSONObject.class}, CommoditySummaryInfo.class);
        if (result.isSupported) {
            return (CommoditySummaryInfo) result.result;
        }
        return CommoditySummaryInfo.fromJson(jsonObject);
    }

    @Override
    public CommodityItem createStock(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14005,
                new Class[]{JSONObject.class}, CommodityItem.class);
        if (result.isSupported) {
            return (CommodityItem) result.result;
        }
        // createStock returns a CommodityItem from CommodityItem.fromJson, while createInfo above
        // returns the distinct CommodityItem2 type.
        return CommodityItem.fromJson(jsonObject);
    }

    @Override
    public Commodity3 createCommodityDetail(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14006,
                new Class[]{JSONObject.class}, Commodity3.class);
        if (result.isSupported) {
            return (Commodity3) result.result;
        }
        // Used by CommodityGroup.parseCommodities; the returned Commodity3 starts with a null
        // rebateNote until CommodityGroup links URLs.
        return Commodity3.fromJson(jsonObject);
    }

    @Override
    public ActivityCommodityInfo createBrand(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14007,
                new Class[]{JSONObject.class}, ActivityCommodityInfo.class);
        if (result.isSupported) {
            return (ActivityCommodityInfo) result.result;
        }
        // createBrand returns ActivityCommodityInfo and, below, createRanking returns
        // PromotionCommodityInfo, each through that type's own fromJson.
        return ActivityCommodityInfo.fromJson(jsonObject);
    }

    @Override
    public PromotionCommodityInfo createRanking(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14008,
                new Class[]{JSONObject.class}, PromotionCommodityInfo.class);
        if (result.isSupported) {
            return (PromotionCommodityInfo) result.result;
        }
        return PromotionCommodityInfo.fromJson(jsonObject);
    }

    @Override
    public CommodityInfo2 createPromotion(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14009,
                new Class[]{JSONObject.class}, CommodityInfo2.class);
        if (result.isSupported) {
            return (CommodityInfo2) result.result;
        }
        return CommodityInfo2.fromJson(jsonObject);
    }

    @Override
    public CommodityDetail3 createOrder(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14010,
                new Class[]{JSONObject.class}, CommodityDetail3.class);
        if (result.isSupported) {
            return (CommodityDetail3) result.result;
        }
        // Like createInfo, createCommodity and createCoupon, this one calls a parse method rather
        // than fromJson; that spelling is set by the target class, not by this factory.
        return CommodityDetail3.parse(jsonObject);
    }
}
