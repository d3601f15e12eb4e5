/*
 * Parses one page of a commodity listing response: the commodity objects under data.commodityList,
 * the next-page flag, and a promotion tag URL held in a nested homepagePromotionTag block. Each
 * block is read only when its head.successFlg equals "1" and it has a data object; otherwise the
 * fields it would fill keep their initial values.
 */
package com.mivaro.mobile.smallshop.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityPage extends BaseBean2 {
    // 最终的商品列表
    private ArrayList<Commodity2> commodities = new ArrayList<>();

    private HashMap<String,String> extras = new HashMap<>();

    // 服务端返回的下一页标记
    private int nextPageFlag;

    private String tagUrl;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null response gives an empty page. The two parsers are independent, so a failed list still
     * lets tagUrl be read.
     */
    public CommodityPage(JSONObject json) {
        if (json == null) {
            return;
        }
        parseCommodities(json);
        parseTag(json);
    }

    /**
     * 解析商品列表
     */
    private void parseCommodities(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 12135,
                new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject headJson = json.optJSONObject("head");
        if (headJson == null) {
            return;
        }
        if (!"1".equals(headJson.optString("successFlg"))) {
            return;
        }
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson == null) {
            return;
        }
        // getJSONArray runs before isNextPage is read, so a commodityList that is not an array
        // aborts through the caught exception with no flag set. An isNextPage that getInt cannot
        // read likewise abandons the whole list. Entries that are not objects are skipped, so
        // [{...}, 5, {...}] yields two commodities.
        if (dataJson.has("commodityList")) {
            try {
                JSONArray commodityList = dataJson.getJSONArray("commodityList");
                if (dataJson.has("isNextPage")) {
                    nextPageFlag = dataJson.getInt("isNextPage");
                }
                if (commodityList == null) {
                    return;
                }
                for (int i = 0; i < commodityList.length(); i++) {
                    if (commodityList.optJSONObject(i) != null) {
                        Commodity2 commodity = new Commodity2(commodityList.optJSONObject(i));
                        commodities.add(commodity);
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    private void parseTag(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 12136,
                new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject tagJson = json.optJSONObject("homepagePromotionTag");
        if (tagJson == null) {
            return;
        }
        JSONObject headJson = tagJson.optJSONObject("head");
        if (headJson == null) {
            return;
        }
        if (!"1".equals(headJson.optString("successFlg"))) {
            return;
        }
        JSONObject dataJson = tagJson.optJSONObject("data");
        if (dataJson == null) {
            return;
        }
        if (dataJson.has("tagUrl")) {
            tagUrl = dataJson.optString("tagUrl");
        }
    }

    /**
     * Returns the page's own list, not a copy; it is empty, never null, when parsing found
     * nothing.
     */
    public ArrayList<Commodity2> getCommodities() {
        return commodities;
    }

}
