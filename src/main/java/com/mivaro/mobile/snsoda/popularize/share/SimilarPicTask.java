/*
 * Queries similar pictures for a commodity and wraps the reply in a SimilarListBean. Width and
 * height are separate string parameters that are passed through without conversion, and every
 * request adds a fixed picLocation of "1". Only a null reply counts as a failure. Any other reply
 * is reported as success, with the list bean built using the keys "cmmdty" and "cmmdtyPic".
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.SimilarListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 相似图片查询
 */
public class SimilarPicTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;
    private String cityCode;
    /**
     * These are kept as strings, unlike the int picSize of the detail tasks. The caller must
     * format them, and a null or empty value is sent as given.
     */
    private String picWidth;
    private String picHeight;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    /**
     * This must be called before the body is built, since getRequestBody reads all five fields;
     * otherwise each parameter is sent as null.
     */
    public void setRequestParams(String commodityCode, String supplierCode, String cityCode, String picWidth, String picHeight) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.cityCode = cityCode;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/similarPic.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("picWidth", picWidth));
        params.add(new BasicNameValuePair("picHeight", picHeight));
        params.add(new BasicNameValuePair("picLocation", "1"));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject result) {
        if (result == null) {
            return new BasicNetResult(false);
        }
        // No status code is checked before the list is built, so a server error reply still
        // returns success with a bean built from that reply.
        SimilarListBean listBean = new SimilarListBean(result, "cmmdty", "cmmdtyPic");
        return new BasicNetResult(true, listBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error yields an unsuccessful result with an empty message.
        return new BasicNetResult(false, "");
    }
}
