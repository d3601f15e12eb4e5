/*
 * Claims one coupon by its code. The code given to the constructor is the only request parameter,
 * and parseResponse wraps any non-null JSON reply whole in a GetVolumeResultBean as a success.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.mine.bean.GetVolumeResultBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 领取优惠券
 */

public class GetCouponTask extends SuningJsonTask {
    /**
     * Sent unchanged as "couponCode"; a null or empty code is not rejected here.
     */
    private String couponCode;

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        return parseResponse((JSONObject) obj);
    }

    public GetCouponTask(String couponCode) {
        this.couponCode = couponCode;
    }


    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuikeMemberMarket/tuikeGetCoupon.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("couponCode", couponCode));
        return nameValuePairs;
    }

    /**
     * Success here only means a reply arrived. The reply's own outcome fields are not examined in
     * this method.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        GetVolumeResultBean bean = new GetVolumeResultBean(json);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error becomes a failure with an empty message, the same as in the other tasks.
        return new BasicNetResult(false, "");
    }
}
