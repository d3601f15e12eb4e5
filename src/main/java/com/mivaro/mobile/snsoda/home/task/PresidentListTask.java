/*
 * Loads one of three fixed list documents and wraps the whole JSON reply in a
 * PresidentListCMSBean. listType, fixed at construction, picks the address, and no request
 * parameters are sent. Unlike the other tasks, parseResponse checks no success code: any non-null
 * body counts as success.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.home.bean.PresidentListCMSBean;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.List;

import org.json.JSONObject;

public class PresidentListTask extends SuningJsonTask {

    /**
     * Set only by the constructor and read by getUrl; a value other than 1, 2 or 3 yields an empty
     * address.
     */
    int listType;   // 1、2、3 对应不同的榜单地址

    public PresidentListTask(int listType){
        this.listType = listType;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        JSONObject response = (JSONObject) o;
        return parseResponse(response);
    }

    @Override
    public String getUrl() {
        if(listType==1){
            return UrlConfig.libUrl + "/scms/api/app/Btuikebangdan416.json";
        }else if(listType==2){
            return UrlConfig.libUrl + "/scms/api/app/Btuikegaoyong416.json";
        }else if(listType==3){
            return UrlConfig.libUrl + "/scms/api/app/Btuikesuofen416.json";
        }else{
            // Returned for any listType outside 1 to 3, for example 0 or 4.
            return "";
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns null instead of an empty list because the request sends no parameters.
        return null;
    }

    //解析数据
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null){
            return new BasicNetResult(false);
        }

        // The bean receives the top-level object itself, not a data child, because this reply is
        // not wrapped in a code and data envelope.
        PresidentListCMSBean cmsBean = new PresidentListCMSBean(jsonObject);
        return new BasicNetResult(true, cmsBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }
}
