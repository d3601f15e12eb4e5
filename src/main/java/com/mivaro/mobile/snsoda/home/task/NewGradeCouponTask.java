/*
 * Fetches coupon and product picture data for a given grade and the current city from
 * exclusiveNewCouponCmmdtyPic.json. setGradeAndPicSize must be called first; otherwise grade is
 * sent as null and the picture size as 0. The reply goes to HomeNewGradeCouponBean together with
 * the cmmdty and cmmdtyPic keys, and the result is always marked successful. Network errors return
 * a failure with an empty message.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.HomeNewGradeCouponBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 新人专享和每日券
 */

public class NewGradeCouponTask extends SuningJsonTask {
    /**
     * The grade is passed through as given; the task does not check it.
     */
    private String grade;
    private int picSize;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }


    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/exclusiveNewCouponCmmdtyPic.json";
    }


    @Override
    public int getMethod() {
        return 0;
    }

    public void setGradeAndPicSize(String grade,int picSize) {
        this.grade = grade;
        this.picSize = picSize;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        // One picSize fills both dimensions, e.g. a size of 300 sends "300" for both picWidth and
        // picHeight.
        params.add(new BasicNameValuePair("picWidth", ""+picSize));
        params.add(new BasicNameValuePair("picHeight", ""+picSize));
        params.add(new BasicNameValuePair("grade", grade));
        return params;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    public SuningNetResult parseResponse(JSONObject json) {
        HomeNewGradeCouponBean bean = new HomeNewGradeCouponBean(json, "cmmdty", "cmmdtyPic");
        return new BasicNetResult(true, bean);
    }

}
