/*
 * Loads the order-show floor with a GET that carries the requested picture size, and turns the
 * reply's data array into a FloorScrollBean. setPicSize must be called before the request is
 * built, or both size pairs carry null.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.FloorScrollBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderShowFloorTask extends SuningJsonTask {


    private String picWidth;
    private String picHeight;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    public void setPicSize(String picWidth, String picHeight) {
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "/tuike/homepage/orderShow.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("picWidth", picWidth));
        params.add(new BasicNameValuePair("picHeight", picHeight));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject result) {

        if (result == null) {
            return new BasicNetResult(false);
        }
        // optJSONArray returns null when data is missing or is not an array, and that null reaches
        // the bean. No code field is checked, so any non-null reply is a success. The second
        // constructor argument is fixed at false for this floor.
        FloorScrollBean bean=new FloorScrollBean(result.optJSONArray("data"),false);
        return new BasicNetResult(true,bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }


}
