/*
 * Parses a category listing page. isLastPage is kept as its raw string. Each object in
 * commodityInfoDtoList becomes a CommodityDetail2, is wrapped in a CouponInfo and is added to the
 * inherited collection in array order.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryCommodities extends CommodityCollection {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Raw text of isLastPage, for example "1", or an empty string when the key is absent;
     * getLastPage hands it back unchanged.
     */
    private String lastPage;


    /**
     * Private, so instances come only from parse.
     */
    private CategoryCommodities() {

    }

    public static CategoryCommodities parse(@NonNull JSONObject jo){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jo}, null, changeQuickRedirect, true, 14156, new Class[]{JSONObject.class}, CategoryCommodities.class);
        if(proxyResult.isSupported){
            return (CategoryCommodities)proxyResult.result;
        }else{
            CategoryCommodities categoryCommodities = new CategoryCommodities();
            categoryCommodities.lastPage = jo.optString("isLastPage");
            JSONArray jArray = jo.optJSONArray("commodityInfoDtoList");
            // A null or empty array returns the page with no commodities rather than failing.
            if (jArray == null || jArray.length() == 0) {
                return categoryCommodities;
            }

            for (int i = 0, len = jArray.length(); i < len; ++i) {
                JSONObject item = jArray.optJSONObject(i);
                // Non-object entries are skipped without stopping the loop.
                if (item == null) {
                    continue;
                }

                CommodityDetail2 commodity = CommodityDetail2.parse(item);
                categoryCommodities.addCommodity(new CouponInfo(commodity));
            }
            return categoryCommodities;
        }
    }

    public String getLastPage() {
        return lastPage;
    }
}
