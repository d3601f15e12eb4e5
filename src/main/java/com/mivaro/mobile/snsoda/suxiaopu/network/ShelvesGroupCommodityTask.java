/*
 * Queries one page of commodities inside a single group and returns them as a ChooseGoodsListBean.
 * All six query values come from setQueryParams, which must run before the base task asks for the
 * request body. Unlike the all-groups query, shop code and city are supplied by the caller rather
 * than looked up. Picture type and size are fixed, and the reply is accepted only when code is "1"
 * and a data key is present.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ChooseGoodsListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShelvesGroupCommodityTask extends SuningJsonTask {
    private String groupId;
    /**
     * The int fields default to 0. If setQueryParams is never called, the body carries page "0"
     * and size "0", and the string fields are sent as null.
     */
    private int page;
    private int size;
    private String shopCode;
    private String cityCode;
    private String isNoGoods;

    public void setQueryParams(String shopCode, String groupId, int page, int size, String cityCode, String isNoGoods) {
        this.shopCode = shopCode;
        this.groupId = groupId;
        this.page = page;
        this.size = size;
        this.cityCode = cityCode;
        this.isNoGoods = isNoGoods;
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUaUrl + "api/xiaopu/public/queryShelvesGroupCommodity.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("shopCode", shopCode));
        parameters.add(new BasicNameValuePair("groupId", groupId));
        // isNoGoods is passed through exactly as the caller gave it, with no check or default
        // value.
        parameters.add(new BasicNameValuePair("isNoGoods", isNoGoods));   //	是否显示缺货商品
        // String.valueOf turns the ints into text at build time. For example, page 2 and size 20
        // are sent as "2" and "20".
        parameters.add(new BasicNameValuePair("page", String.valueOf(page)));
        parameters.add(new BasicNameValuePair("size", String.valueOf(size)));
        parameters.add(new BasicNameValuePair("cityCode", cityCode));
        parameters.add(new BasicNameValuePair("picType", "0"));
        parameters.add(new BasicNameValuePair("picWidth", "280")); // 商品图片宽度
        parameters.add(new BasicNameValuePair("picHeight", "280")); // 商品图片高度
        return parameters;
    }

    public SuningNetResult parseResponse(JSONObject responseJson) {
        if (responseJson == null) {
            return new BasicNetResult(false);
        } else if ("1".equals(responseJson.optString("code"))) {
            // A code of "1" without a data key is still treated as failure, and the server's msg
            // becomes the failure text.
            if (responseJson.has("data")) {
                ChooseGoodsListBean chooseGoodsListBean = new ChooseGoodsListBean(responseJson.optJSONObject("data"));
                return new BasicNetResult(true, chooseGoodsListBean);
            } else {
                return new BasicNetResult(false, responseJson.optString("msg"));
            }
        } else {
            return new BasicNetResult(false, responseJson.optString("msg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object s) {
        return parseResponse((JSONObject) s);
    }
}
