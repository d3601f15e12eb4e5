/*
 * Fetches a promotion link for a commodity. setParams supplies the commodity and supplier codes,
 * and the optional setters add a group-buy action id and a coupon id. parseResponse turns a
 * successful data object into a ShareGetLinkBean. Unlike the head-based tasks, success here is
 * read from data.flag.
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
import com.mivaro.mobile.snsoda.popularize.bean.ShareGetLinkBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @title: PromoteLinkTask
 * @description: 获取促销接口
 */

public class PromoteLinkTask extends SuningJsonTask {
    /**
     * pgActionId and couponId start as "", so getRequestBody leaves them out of the request unless
     * their setters are called with non-empty values.
     */
    private String commodityCode, supplierCode, pgActionId = "", couponId = "";

    public void setParams(String commodityCode, String supplierCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/promote/private/querySodaPromoteUrl.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        // The city code is read when the body is built, so it reflects the current city at request
        // time, not at the time setParams was called.
        params.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));

        if (!TextUtils.isEmpty(pgActionId)) {
            params.add(new BasicNameValuePair("pgActionId", pgActionId));
        }

        if (!TextUtils.isEmpty(couponId)) {
            params.add(new BasicNameValuePair("couponId", couponId));
        }
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * Success needs a non-null body with a data object whose flag is exactly "1". Any other flag,
     * including a missing one read as "", fails without a message. The whole data object, not a
     * sub-field, goes to ShareGetLinkBean.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        if (null == json) {
            return new BasicNetResult(false);
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }

        String flag = data.optString("flag");
        if (!TextUtils.equals("1", flag)) {
            return new BasicNetResult(false);
        }
        ShareGetLinkBean bean = new ShareGetLinkBean(data);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
