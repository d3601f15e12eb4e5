/*
 * Combines two responses into one search result. The search response supplies keywords, branch
 * type, the main commodity list and a separate list of related commodities; the control response
 * supplies a tag URL. Each response is checked on its own: it must be non-null, carry a head whose
 * successFlg is exactly "1", and have a data object, or its part is left unset. Main commodities
 * go into the inherited collection and related ones into relateCommodities, each as a Commodity2
 * wrapped in a CouponInfo.
 */
package com.mivaro.mobile.snsoda.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResult extends CommodityCollection {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String searchWords;
    private int currIndex;
    private String branchType;
    private String tagUrl;

    /**
     * Kept apart from the inherited collection. The constructor creates it empty, so
     * getRelateCommodities returns an empty list rather than null when the response has none.
     */
    private List<CouponInfo> relateCommodities;

    public String getSearchWords() {
        return searchWords;
    }

    public String getBranchType() {
        return branchType;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public List<CouponInfo> getRelateCommodities() {
        return relateCommodities;
    }

    private SearchResult() {
        relateCommodities = new ArrayList<>();
    }

    /**
     * 分别解析搜索数据和标签数据
     */
    public static SearchResult parse(JSONObject jmSearch, JSONObject jmControl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jmSearch, jmControl}, null, changeQuickRedirect, true, 14140, new Class[]{JSONObject.class, JSONObject.class}, SearchResult.class);
        if (proxyResult.isSupported) {
            return (SearchResult) proxyResult.result;
        } else {
            SearchResult result = new SearchResult();
            // The two fills are independent: a failed search response still lets the tag URL be
            // set, and the reverse.
            fillSearch(jmSearch, result);
            setTagUrl(jmControl, result);

            return result;
        }
    }

    private static void setTagUrl(JSONObject jmControl, SearchResult result) {
        if (PatchProxy.proxy(new Object[]{jmControl, result}, null, changeQuickRedirect, true, 14141, new Class[]{JSONObject.class, SearchResult.class}, Void.TYPE).isSupported) {
            return;
        } else if (jmControl == null) {
            return;
        } else {
            JSONObject head = jmControl.optJSONObject("head");
            if (head == null) {
                return;
            }

            // Only the exact string "1" counts as success; "true" or a missing flag leaves tagUrl
            // unset.
            if (!TextUtils.equals("1", head.optString("successFlg"))) {
                return;
            }

            JSONObject data = jmControl.optJSONObject("data");
            if (data == null) {
                return;
            }

            result.tagUrl = data.optString("tagUrl");
        }
    }

    private static void fillSearch(JSONObject jm, SearchResult result) {
        if (PatchProxy.proxy(new Object[]{jm, result}, null, changeQuickRedirect, true, 14142, new Class[]{JSONObject.class, SearchResult.class}, Void.TYPE).isSupported) {
            return;
        } else if (jm == null) {
            return;
        } else {
            JSONObject head = jm.optJSONObject("head");
            if (head == null) {
                return;
            }

            // Same success rule for the search response; on failure the result keeps empty lists
            // and null keywords.
            if (!TextUtils.equals("1", head.optString("successFlg"))) {
                return;
            }

            JSONObject data = jm.optJSONObject("data");
            if (data == null) {
                return;
            }

            result.searchWords = data.optString("searchWords");
            // currIndex defaults to 0 when absent.
            result.currIndex = data.optInt("currIndex");
            result.branchType = data.optString("branchType");

            JSONArray commodities = data.optJSONArray("commodity");
            // Main commodities are added in array order; non-object entries are skipped.
            if (commodities != null && commodities.length() > 0) {
                int len = commodities.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = commodities.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    Commodity2 commodity = new CommodityBeanFactory().createCommodity(item);
                    result.addCommodity(new CouponInfo(commodity));
                }
            }

            JSONArray relateCommodities = data.optJSONArray("relateCommodity");
            if (relateCommodities != null && relateCommodities.length() > 0) {
                int length = relateCommodities.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = relateCommodities.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    Commodity2 commodity = new CommodityBeanFactory().createCommodity(item);
                    // Related items are added to relateCommodities, not through addCommodity, so
                    // they stay out of the inherited list.
                    result.relateCommodities.add(new CouponInfo(commodity));
                }
            }
        }
    }
}
