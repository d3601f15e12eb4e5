/*
 * Requests the detail of one commodity for sharing and turns the JSON reply into a ToShareBean.
 * The request carries the commodity and supplier codes given at construction, the current city
 * code, and a fixed 400 by 400 size. The network base class builds the call from getUrl, getMethod
 * and getRequestBody, then passes the parsed reply to onNetResponse or a failure to
 * onNetErrorResponse. parseResponse succeeds only when data.commodity exists and has a
 * commodityCode key. Any other reply shape, and any network error, gives a failed result with no
 * payload.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.bean.ToShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommodityShareDetailTask extends SuningJsonTask {
    private String commodityCode;
    private String supplierCode;

    /**
     * Both codes are stored as given and sent unchanged by getRequestBody; neither is checked for
     * null or empty.
     */
    public CommodityShareDetailTask(String commodityCode, String supplierCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/commodity/gateway/querySodaCommodityDetail.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Parameters are added in this order: commodity, supplier, the city code read from
        // CommonUtil when the request is built, then the width and height as strings.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("cityCode", CommonUtil.getCityCode()));
        params.add(new BasicNameValuePair("width", "400"));
        params.add(new BasicNameValuePair("height", "400"));

        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        // The cast expects the base class to deliver a JSONObject; any other type would throw
        // ClassCastException here.
        return parseResponse((JSONObject) object);
    }

    public SuningNetResult parseResponse(JSONObject resultObj) {
        ToShareBean toShareBean;
        // optJSONObject returns null when data is missing or is not an object, so such a reply
        // falls through to the failed result at the end.
        JSONObject bodyJson = resultObj.optJSONObject("data");
        if (null != bodyJson) {
            JSONObject commodityJson = bodyJson.optJSONObject("commodity");

            // has only checks that the key exists, so a commodityCode that is an empty string or
            // JSON null still builds a bean.
            if (commodityJson != null && commodityJson.has("commodityCode")) {
                toShareBean = new ToShareBean();
                toShareBean.commodityCode = commodityJson.optString("commodityCode");
                toShareBean.commodityName = commodityJson.optString("commodityName");
                toShareBean.commodityType = commodityJson.optString("commodityType");
                toShareBean.supplierCode = commodityJson.optString("supplierCode");
                // optInt gives 0 when the key is absent or not numeric, and optString gives an
                // empty string for a missing key, so absent fields never leave nulls in the bean.
                toShareBean.isUnion = commodityJson.optInt("isUnion");
                toShareBean.commoditySource = commodityJson.optString("commoditySource");
                toShareBean.commissionPrice = commodityJson.optString("commissionPrice");
                toShareBean.priceTypeCode = commodityJson.optString("priceTypeCode");
                toShareBean.snPrice = commodityJson.optString("snPrice");
                toShareBean.price = commodityJson.optString("price");
                toShareBean.pgPrice = commodityJson.optString("pgPrice");
                toShareBean.sellingPoint = commodityJson.optString("sellingPoint");
                toShareBean.imgVersion = commodityJson.optString("imgVersion");
                toShareBean.commissionRate = commodityJson.optString("commissionRate");
                toShareBean.commissionPrice = commodityJson.optString("commissionPrice");
                toShareBean.productType = commodityJson.optString("productType");
                toShareBean.pgActionId = commodityJson.optString("pgActionId");
                toShareBean.baoyou = commodityJson.optInt("baoYou");
                // A commodity is a pg good exactly when pgActionId is non-empty; for example "123"
                // gives true, while a missing key gives "" and false.
                toShareBean.isPgGood = !TextUtils.isEmpty(toShareBean.pgActionId);
                // Only keys "1" to "4" are read, each becoming one ShareInfoBean in ascending key
                // order, and absent keys are skipped, so keys 1 and 3 give a two-item list.
                // Without commodityPic, picList is left as the new bean holds it.
                JSONObject commodityPicJson = commodityJson.optJSONObject("commodityPic");
                if (null != commodityPicJson) {
                    ArrayList<ShareInfoBean> picList = new ArrayList<>();
                    ShareInfoBean bean;
                    if (commodityPicJson.has("1")) {
                        bean = new ShareInfoBean();
                        bean.setImageUrl(commodityPicJson.optString("1"));
                        picList.add(bean);
                    }
                    if (commodityPicJson.has("2")) {
                        bean = new ShareInfoBean();
                        bean.setImageUrl(commodityPicJson.optString("2"));
                        picList.add(bean);
                    }
                    if (commodityPicJson.has("3")) {
                        bean = new ShareInfoBean();
                        bean.setImageUrl(commodityPicJson.optString("3"));
                        picList.add(bean);
                    }
                    if (commodityPicJson.has("4")) {
                        bean = new ShareInfoBean();
                        bean.setImageUrl(commodityPicJson.optString("4"));
                        picList.add(bean);
                    }
                    toShareBean.picList = picList;
                }
                return new BasicNetResult(true, toShareBean);
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors carry only the failure flag, with no message or data.
        return new BasicNetResult(false);
    }
}
