/*
 * Builds the similar list from two parts of one response, named by listKey and picKey. Each
 * commodity of the list part becomes a SimilarCommodityBean and takes the cmmdtyUrl of the first
 * picture entry with the same commodity and supplier code.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 相似商品列表: the similar commodities of the similar answer. The list part ({head, data:
 * {commodity: [...]}}) gives the commodities; the picture part (same shape, items with
 * commodityCode, supplierCode and cmmdtyUrl) gives each one its picture.
 */
public class SimilarListBean {
    private List<SimilarCommodityBean> similarList = new ArrayList<>();

    public SimilarListBean(JSONObject response, String listKey, String picKey) {
        JSONArray commodities = commodities(response.optJSONObject(listKey));
        // A failed or missing picture part gives null, so commodities are still listed but without
        // picture urls; a failed list part leaves the list empty.
        JSONArray pictures = commodities(response.optJSONObject(picKey));
        for (int i = 0; commodities != null && i < commodities.length(); i++) {
            JSONObject item = commodities.optJSONObject(i);
            if (item == null) {
                continue;
            }
            SimilarCommodityBean bean = new SimilarCommodityBean(item);
            for (int j = 0; pictures != null && j < pictures.length(); j++) {
                JSONObject picture = pictures.optJSONObject(j);
                // Codes read by optString are empty strings when missing, so a commodity and a
                // picture that both lack codes would match each other.
                if (picture != null && bean.getCommodityCode().equals(picture.optString("commodityCode"))
                        && bean.getSupplierCode().equals(picture.optString("supplierCode"))) {
                    bean.setImgUrl(picture.optString("cmmdtyUrl"));
                    break;
                }
            }
            similarList.add(bean);
        }
    }

    private static JSONArray commodities(JSONObject part) {
        if (part == null) {
            return null;
        }
        JSONObject head = part.optJSONObject("head");
        // A part only counts when its head carries successFlg "1"; any other flag makes it count
        // as absent.
        if (head == null || !"1".equals(head.optString("successFlg"))) {
            return null;
        }
        JSONObject data = part.optJSONObject("data");
        return data == null ? null : data.optJSONArray("commodity");
    }

    public List<SimilarCommodityBean> getSimilarList() {
        return similarList;
    }
}
