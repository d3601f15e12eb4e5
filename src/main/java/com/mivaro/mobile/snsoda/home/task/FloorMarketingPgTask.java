/*
 * Fetches a page of home page floor data for the current city from pgsList.json and wraps its data
 * object in a FloorMarketingPgBean. setPageAndImageSize must run first, or both sizes are sent as
 * 0; the single image size is used for both width and height. parseResponse checks the reply in
 * stages: missing body, missing head, successFlg other than 1, then missing data, and each of
 * these ends in a failed result.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.FloorMarketingPgBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FloorMarketingPgTask extends SuningJsonTask {
    private int pageSize,imageSize;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }
    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuike/homepage/pgsList.json";
    }
    @Override
    public int getMethod() {
        return 0;
    }

    public void setPageAndImageSize(int pageSize, int imageSize) {
        this.pageSize = pageSize;
        this.imageSize = imageSize;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        // Sizes go out as decimal strings, e.g. a pageSize of 10 is sent as "10".
        params.add(new BasicNameValuePair("pageSize",""+pageSize));
        params.add(new BasicNameValuePair("picWidth", "" + imageSize));
        params.add(new BasicNameValuePair("picHeight", "" + imageSize));
        params.add(new BasicNameValuePair("version","1"));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json){
        if(json==null){
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        if(head==null){
        return  new BasicNetResult(false);
        }
        String successFlg = head.optString("successFlg");
        if(!"1".equals(successFlg)){
           // A failed flag passes the server's errorMsg back to the caller, which is empty when
           // head has no such field.
           return new BasicNetResult(false,head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        if (null == data) {
            // A missing data object is logged to the error reporter under the pgslist keys before
            // the failure is returned, so an empty floor is both recorded and reported as failed.
            ErrorReporter.report(MainActivity.class, "tk_sy_pgslist", "tk_sy_pgslist_data_space", "首页_首页每日必推楼层_无数据");
            return new BasicNetResult(false, "");
        }
        FloorMarketingPgBean bean = new FloorMarketingPgBean(data);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }



}
