/*
 * Parses a hot-push product response into a list of FloorItemGoodBean items. The list is filled
 * only when head.successFlg is "1", data exists and data.resultCode is exactly "0"; any other case
 * leaves it empty. Each item also gets a statistics code and a one-based position taken from its
 * array index.
 */
package com.mivaro.mobile.snsoda.home.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热推商品
 *
 */
public class HotPushCommoditiesBean extends BaseBean {


    public static ChangeQuickRedirect changeQuickRedirect;

    private ArrayList<FloorItemGoodBean> productList = new ArrayList<>();

    //0:有商品
    private String resultCode;

    public HotPushCommoditiesBean(JSONObject mCommodities) {
        if (mCommodities == null) {
            return;
        }

        JSONObject head = mCommodities.optJSONObject("head");
        if (head == null) {
            return;
        }

        if (!"1".equals(head.optString("successFlg"))) {
            // 接口调用失败
            return;
        }

        JSONObject body = mCommodities.optJSONObject("data");
        if (body == null) {
            return;
        }

        if (body.has("resultCode")) {
            setResultCode(body.optString("resultCode"));
        }

        // Products are read only for resultCode "0"; an empty or different code leaves the list
        // empty.
        if (!TextUtils.isEmpty(resultCode) && TextUtils.equals(resultCode, "0")) {
            if (body.has("commodityList")) {
                JSONArray commodities = body.optJSONArray("commodityList");
                if (commodities == null) {
                    return;
                }

                for (int i = 0; i < commodities.length(); i++) {
                    if (commodities.optJSONObject(i) != null) {
                        FloorItemGoodBean item = new FloorItemGoodBean(commodities.optJSONObject(i), "1");
                        // Counts up from 100013001 by array index, so index 2 gives "100013003"
                        // and a hot-push eleid of "3". Skipped non-object elements still use up an
                        // index.
                        item.setStatistics(String.valueOf(Integer.parseInt("100013001") + i));
                        item.setHotPushEleid(i + 1 + "");

                        productList.add(item);

                    }
                }
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public ArrayList<FloorItemGoodBean> getProductList() {
        return productList;
    }
}
