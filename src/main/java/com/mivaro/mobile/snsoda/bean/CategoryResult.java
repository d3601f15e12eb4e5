/*
 * Parses a category result page with a category id and a commodity list read from the commoditys
 * array. Each object is parsed with CommodityDetail2.parse, wrapped in a CouponInfo and added in
 * array order.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryResult extends CommodityCollection {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String lastPage;
    private String categoryId;


    private CategoryResult() {

    }

    public static CategoryResult parse(@NonNull JSONObject jo){
        // A supported proxy result replaces the parsing below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jo}, null, changeQuickRedirect, true, 14153, new Class[]{JSONObject.class}, CategoryResult.class);
        if(proxyResult.isSupported){
            return (CategoryResult)proxyResult.result;
        }else{
            CategoryResult categoryResult = new CategoryResult();
            categoryResult.lastPage = jo.optString("isLastPage");
            // The id is read from the key categroyId; a missing key leaves an empty string for
            // getCategoryId.
            categoryResult.categoryId = jo.optString("categroyId");

            JSONArray jArray = jo.optJSONArray("commoditys");
            // No array or an empty one returns the result with only lastPage and categoryId set.
            if (jArray == null || jArray.length() == 0) {
                return categoryResult;
            }

            for (int i = 0, len = jArray.length(); i < len; ++i) {
                JSONObject item = jArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (item == null) {
                    continue;
                }

                CommodityDetail2 commodity = CommodityDetail2.parse(item);
                categoryResult.addCommodity(new CouponInfo(commodity));
            }

            return categoryResult;
        }
    }

    public String getCategoryId() {
        return categoryId;
    }
}
