/*
 * Implements ICommodityListFactory as a stateless dispatcher from list-shaped responses to
 * collection types: each method passes its JSON to one static parser on the result class and
 * returns that result. PatchProxy is consulted first in every method, and a supported result is
 * returned in place of the parser call. Two methods take a pair of JSON objects and combine them;
 * the rest take one.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class CommodityListFactory implements ICommodityListFactory {
    // Hot-patch hook consulted by PatchProxy before each method body runs
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public CommodityPage2 createCommodityList(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14015,
                new Class[]{JSONObject.class}, CommodityPage2.class);
        if (result.isSupported) {
            return (CommodityPage2) result.result;
        }
        // Pairing is by return type, not method name: createCommodityList yields CommodityPage2
        // while createTag below yields CommodityPage.
        return CommodityPage2.parse(jsonObject);
    }

    @Override
    public SearchResult createMergedList(JSONObject serverInfo, JSONObject detailInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serverInfo, detailInfo}, this, changeQuickRedirect,
                false, 14020, new Class[]{JSONObject.class, JSONObject.class}, SearchResult.class);
        if (result.isSupported) {
            return (SearchResult) result.result;
        }
        return SearchResult.parse(serverInfo, detailInfo);
    }

    /**
     * createCatalog hands the object to PageResult.parse; null handling follows that parser.
     */
    @Override
    public PageResult createCatalog(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14021,
                new Class[]{JSONObject.class}, PageResult.class);
        if (result.isSupported) {
            return (PageResult) result.result;
        }
        return PageResult.parse(jsonObject);
    }

    /**
     * Reaches CommissionList.fromJson, which returns an empty list rather than null for a missing
     * or empty commodities array.
     */
    @Override
    public CommissionList createOffer(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14022,
                new Class[]{JSONObject.class}, CommissionList.class);
        if (result.isSupported) {
            return (CommissionList) result.result;
        }
        return CommissionList.fromJson(jsonObject);
    }

    @Override
    public CommoditySummaryList createWare(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14023,
                new Class[]{JSONObject.class}, CommoditySummaryList.class);
        if (result.isSupported) {
            return (CommoditySummaryList) result.result;
        }
        return CommoditySummaryList.fromJson(jsonObject);
    }

    @Override
    public CommodityPage createTag(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14024,
                new Class[]{JSONObject.class}, CommodityPage.class);
        if (result.isSupported) {
            return (CommodityPage) result.result;
        }
        return CommodityPage.parse(jsonObject);
    }

    /**
     * Returns null when both objects are null; otherwise a CommodityGroup whose Commodity3 entries
     * may carry a linked URL in rebateNote.
     */
    @Override
    public CommodityGroup createLinkedGroup(JSONObject commodityObject, JSONObject urlObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{commodityObject, urlObject}, this,
                changeQuickRedirect, false, 14025, new Class[]{JSONObject.class, JSONObject.class},
                CommodityGroup.class);
        if (result.isSupported) {
            return (CommodityGroup) result.result;
        }
        return CommodityGroup.buildGroup(commodityObject, urlObject);
    }

    /**
     * createBanner, createSection and createFeature each delegate to the result type's own
     * fromJson with the object unchanged.
     */
    @Override
    public ActivityCommodityList createBanner(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14026,
                new Class[]{JSONObject.class}, ActivityCommodityList.class);
        if (result.isSupported) {
            return (ActivityCommodityList) result.result;
        }
        return ActivityCommodityList.fromJson(jsonObject);
    }

    @Override
    public PromotionCommodityList createSection(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14027,
                new Class[]{JSONObject.class}, PromotionCommodityList.class);
        if (result.isSupported) {
            return (PromotionCommodityList) result.result;
        }
        return PromotionCommodityList.fromJson(jsonObject);
    }

    @Override
    public CommodityInfoList2 createFeature(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 14028,
                new Class[]{JSONObject.class}, CommodityInfoList2.class);
        if (result.isSupported) {
            return (CommodityInfoList2) result.result;
        }
        // CommodityInfoList2 is a separate type from CommodityInfoList, which is built from a bare
        // array by its fromJsonArray rather than from an object here.
        return CommodityInfoList2.fromJson(jsonObject);
    }
}
