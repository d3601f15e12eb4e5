/*
 * Builds a search-branch result from one JSON page. The flags isBranch, isRecorrect and isRewrite
 * are copied as raw strings, and isLastPage is read as a long. Each object in commodityInfoDtoList
 * is parsed with CommodityDetail2.parse, wrapped in a CouponInfo and added to the inherited
 * collection in array order.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class BranchResult extends CommodityCollection {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String isBranch;
    public String isRecorrect;
    public String isRewrite;
    public long lastPage;

    private BranchResult() {

    }

    public static BranchResult parse (@NonNull JSONObject jm){
        // When the proxy result reports isSupported, that result is returned and the parsing below
        // is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jm}, null, changeQuickRedirect, true, 14152, new Class[]{JSONObject.class}, BranchResult.class);
        if(proxyResult.isSupported){
            return (BranchResult)proxyResult.result;
        }else {
            BranchResult branch = new BranchResult();
            // A missing or non-numeric isLastPage gives 0.
            branch.lastPage = jm.optLong("isLastPage");
            branch.isBranch = jm.optString("isBranch");

            branch.isRecorrect = jm.optString("isRecorrect");
            //关键字被改写
            branch.isRewrite = jm.optString("isRewrite");

            JSONArray jArray = jm.optJSONArray("commodityInfoDtoList");
            // A missing or empty list returns the result with its flags set and no commodities.
            if (jArray == null || jArray.length() == 0) {
                return branch;
            }

            for (int i = 0, len = jArray.length(); i < len; ++i) {
                JSONObject item = jArray.optJSONObject(i);
                // Non-object entries are skipped, so the commodity count can be smaller than the
                // array length.
                if (item == null) {
                    continue;
                }

                CommodityDetail2 commodity = CommodityDetail2.parse(item);
                branch.addCommodity(new CouponInfo(commodity));
            }
            return branch;
        }
    }
}
