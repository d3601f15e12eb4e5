/*
 * Parses a paged commodity list. Page number, page size and isLastPage are read as ints. Each
 * object in commodityInfoDtoList is turned into a SimpleCommodity by
 * CommodityBeanFactory.createCoupon and added, wrapped in a CouponInfo, in array order.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageResult extends CommodityCollection {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * parse overwrites this with optInt, which also gives 0 when isLastPage is absent.
     */
    private int lastPage = 0;
    private int pageNo;
    private int pageSize;

    public int getLastPage() {
        return lastPage;
    }

    private PageResult() {

    }

    /**
     * Package-private. An empty or missing list returns a result with only the page fields set,
     * and non-object entries are skipped.
     */
    static PageResult parse(@NonNull JSONObject jo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jo}, null, changeQuickRedirect, true, 14150, new Class[]{JSONObject.class}, PageResult.class);
        if (proxyResult.isSupported) {
            return (PageResult) proxyResult.result;
        } else {
            PageResult pageResult = new PageResult();
            pageResult.pageNo = jo.optInt("pageNo");
            pageResult.pageSize = jo.optInt("pageSize");
            pageResult.lastPage = jo.optInt("isLastPage");
            JSONArray jArray = jo.optJSONArray("commodityInfoDtoList");
            if (jArray != null && jArray.length() != 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject item = jArray.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }

                    // A new factory is made for each item, and its result is wrapped so it fits
                    // the inherited CouponInfo list.
                    SimpleCommodity commodity = new CommodityBeanFactory().createCoupon(item);
                    pageResult.addCommodity(new CouponInfo(commodity));
                }
            }

            return pageResult;
        }
    }
}
