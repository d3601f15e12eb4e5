/*
 * Requests the same pgsList.json floor data as FloorMarketingPgTask, with the same parameters, but
 * builds a CommissionList through CommodityListFactory rather than a dedicated bean. The page and
 * image sizes come from setPageAndImageSize and are 0 if it is never called. Replies pass through
 * the same head and successFlg checks. The difference is that a missing data object is logged yet
 * still returned as success with a null payload, so callers must handle a null bean on a
 * successful result.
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
import com.mivaro.mobile.snsoda.bean.CommissionList;
import com.mivaro.mobile.snsoda.bean.CommodityListFactory;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页每日必推
 */

public class FloorMarketingTask extends SuningJsonTask {

    /**
     * Both sizes are sent as strings, and imageSize fills both picWidth and picHeight, so every
     * image is requested square.
     */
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

    public void setPageAndImageSize(int pageSize,int imageSize){
        this.pageSize = pageSize;
        this.imageSize = imageSize;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        params.add(new BasicNameValuePair("pageSize",""+pageSize));
        params.add(new BasicNameValuePair("picWidth", "" + imageSize));
        params.add(new BasicNameValuePair("picHeight", "" + imageSize));
        params.add(new BasicNameValuePair("version","1"));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {

        if(json==null){
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        if(head==null){
        return  new BasicNetResult(false);
        }
        String successFlg = head.optString("successFlg");
        if(!"1".equals(successFlg)){
           return new BasicNetResult(false,head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");

        if (null == data){
            ErrorReporter.report(MainActivity.class, "tk_sy_pgslist", "tk_sy_pgslist_data_space", "首页_首页每日必推楼层_无数据");
            return new BasicNetResult(true,null);
        }

        // createOffer turns the data object into the commission list that is returned to the
        // caller.
        CommodityListFactory factory = new CommodityListFactory();
        CommissionList bean = factory.createOffer(data);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give a failure result with no message, unlike the parse failures above,
        // which may carry errorMsg.
        return new BasicNetResult(false);
    }

}
