/*
 * Builds a list of floor goods beans from a combined JSON response with two sections: pictures
 * under "cmmdtyPic" and goods under "cmmdty". The constructor first fills a map from commodity
 * code plus supplier code to image URL. It then walks the goods, giving each one its matching
 * image, a statistics value and a position id. The order matters, because goods parsed before the
 * map is filled would all get null images. Callers read the result through getGoods.
 */
package com.mivaro.mobile.snsoda.grade.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.base.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloorGoodsLoader {
    /**
     * Checked at the top of each parsing method: when PatchProxy reports the call as supported,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts empty in the constructor and is replaced whole by parseGoods only when the goods data
     * holds a commodities array, so getGoods never returns null.
     */
    private ArrayList<FloorItemGoodBean> goodsList;
    private HashMap<String, String> commodityImgUrls; // 商品编码+供应商编码 -> 图片url

    public FloorGoodsLoader(final JSONObject cmmdtyJSON, String statistics, boolean isEle) {
        goodsList = new ArrayList<>();
        commodityImgUrls = new HashMap<>();
        parseCommodityImages(cmmdtyJSON);
        parseGoods(cmmdtyJSON, statistics, isEle);
    }

    private void parseCommodityImages(final JSONObject cmmdtyJSON) {
        if (PatchProxy.proxy(new Object[]{cmmdtyJSON}, this, changeQuickRedirect, false, 16803, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any missing or failed level in the picture section returns quietly and leaves the map
        // empty, so goods later get null image URLs; the goods section, by contrast, reports some
        // of its failures.
        if (cmmdtyJSON == null) {
            return;
        }
        final JSONObject jsonCommodityPreview = cmmdtyJSON.optJSONObject("cmmdtyPic");
        if (jsonCommodityPreview == null) {
            return;
        }
        final JSONObject jsonHead = jsonCommodityPreview.optJSONObject("head");
        if (jsonHead == null) {
            return;
        }
        // optString gives an empty string for a missing flag, so an absent successFlg counts as
        // failure just like any value other than "1".
        if (!"1".equals(jsonHead.optString("successFlg"))) {
            return;
        }
        final JSONObject jsonData = jsonCommodityPreview.optJSONObject("data");
        if (jsonData == null) {
            return;
        }
        if (jsonData.has("commodities")) {
            final JSONArray jsonArray = jsonData.optJSONArray("commodities");
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.optJSONObject(i) == null) {
                    continue;
                }
                final String commodityId = jsonArray.optJSONObject(i).optString("cmmdtyCode");
                final String supplierId = jsonArray.optJSONObject(i).optString("supplierCode");
                final String imgUrl = jsonArray.optJSONObject(i).optString("cmmdtyUrl");
                // The key is the plain concatenation of the two codes, e.g. "1001" and "0070" give
                // "10010070"; parseGoods rebuilds the key the same way, and a later entry with the
                // same key overwrites the earlier URL.
                commodityImgUrls.put(commodityId + supplierId, imgUrl);
            }
        }
    }

    private void parseGoods(final JSONObject cmmdtyJSON, String statistics, boolean isEle) {
        if (PatchProxy.proxy(new Object[]{cmmdtyJSON, statistics, new Byte(isEle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16804, new Class[]{JSONObject.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (cmmdtyJSON == null) {
            return;
        }
        final JSONObject jsonFavCommodity = cmmdtyJSON.optJSONObject("cmmdty");
        if (jsonFavCommodity == null) {
            return;
        }
        final JSONObject jsonHead = jsonFavCommodity.optJSONObject("head");
        if (jsonHead == null) {
            return;
        }
        // Only a failed head flag and a missing data object are reported; a missing goods section,
        // head or commodities array returns without a report.
        if (!"1".equals(jsonHead.optString("successFlg"))) {
            ErrorReporter.report(MainActivity.class,UrlConfig.sucsUrl + "/api/tuike/cmmdty/favoriteCmmdtyPic.json","tuike-grade-1004","\u6743\u76ca-\u603b\u88c1\u70ed\u63a8\u6570\u636e\u7f3a\u5931");
            return;
        }
        final JSONObject jsonData = jsonFavCommodity.optJSONObject("data");
        if (jsonData == null) {
            ErrorReporter.report(MainActivity.class, "tk_sy_cms_favorite", "tk_sy_cms_favorite_data_space", "\u9996\u9875_\u9996\u9875\u8054\u5408\u83b7\u53d6\u5546\u54c1\u8be6\u7ec6\u63a5\u53e3_\u65e0\u6570\u636e");
            return;
        }
        if (jsonData.has("commodities")) {
            final JSONArray jsonArray = jsonData.optJSONArray("commodities");
            if (jsonArray == null) {
                return;
            }
            // Filled locally and assigned to the field only after the loop, so the field changes
            // in one step.
            final ArrayList<FloorItemGoodBean> goodsList = new ArrayList<FloorItemGoodBean>();
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonCommodity = jsonArray.optJSONObject(i);
                if (jsonCommodity == null) {
                    continue;
                }
                final FloorItemGoodBean goodBean = new FloorItemGoodBean(jsonCommodity);
                // Only the exact string "false" drops an item; null or any other value keeps it.
                if (TextUtils.equals(goodBean.isUnionCommodity(), "false")) { // 非聚合商品
                    continue;
                }
                // Uses the same code-plus-supplier key built in parseCommodityImages; when nothing
                // matches, the image URL is set to null.
                goodBean.setImgUrl(commodityImgUrls.get(goodBean.getCommodityCode() + goodBean.getSupplierCode()));
                // i is the position in the JSON array and counts skipped entries too, so numbering
                // can have gaps: if entry 1 is dropped, the kept items get the parsed base plus 0
                // and the base plus 2.
                if (!TextUtils.isEmpty(statistics)) {
                    goodBean.setStatistics(String.valueOf(DecimalUtils.parseNumber(statistics) + i));
                }
                // The same one-based index goes into one of two id fields chosen by isEle; e.g.
                // the third array entry gets "3" either way, and a dropped entry leaves its number
                // unused.
                if (isEle) {
                    goodBean.setEleid(i + 1 + "");
                } else {
                    goodBean.setHotPushEleid(i + 1 + "");
                }
                goodsList.add(goodBean);
            }
            this.goodsList = goodsList;
        }
    }

    public ArrayList<FloorItemGoodBean> getGoods() {
        return goodsList;
    }

}
