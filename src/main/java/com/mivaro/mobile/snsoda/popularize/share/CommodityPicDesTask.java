/*
 * Fetches a commodity's detail by part number and vendor code and turns the reply into a
 * CommodityPicDesBean. A reply is accepted only when its code field is "1" and it carries a data
 * object. Every other reply gives an unsuccessful BasicNetResult, which carries the server's msg
 * only when the code check fails.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.CommodityPicDesBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取商品详情
 */
public class CommodityPicDesTask extends SuningJsonTask{

    private String partNumber;
    private String vendorCode;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "commodityDetail/getCommodityDetails.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("partNumber", partNumber));
        params.add(new BasicNameValuePair("vendorCode", vendorCode));
        // terminalType is a fixed "0" on every request.
        params.add(new BasicNameValuePair("terminalType", "0"));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject result) {
        if (result == null) {
            return new BasicNetResult(false);
        }else{
            // optString gives an empty string for a missing key, so a reply with no code fails the
            // "1" check, and msg is likewise "" when absent.
            String code = result.optString("code");
            String msg = result.optString("msg");
            if(!"1".equals(code)){
                return new BasicNetResult(false,msg);
            }
        }
        // Example: {"code":"1","data":{...}} returns a success wrapping the bean, while
        // {"code":"1"} with no data object falls through to the failure below.
        JSONObject obj = result.optJSONObject("data");
        if (obj != null) {
            CommodityPicDesBean bean = new CommodityPicDesBean(obj);
            return new BasicNetResult(true, bean);
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
