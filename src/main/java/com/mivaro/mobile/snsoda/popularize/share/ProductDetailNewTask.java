/*
 * Loads a commodity's detail from the commodity gateway for a given city and a square picture
 * size. setRequestParams stores the codes and the size, and getRequestBody sends the size twice,
 * as both picWidth and picHeight. Any non-null JSON reply is handed whole to ProductDetailNewBean
 * and reported as success.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailNewBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductDetailNewTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;
    private String cityCode;
    /**
     * One value is used for both picture dimensions. It is turned into text by string
     * concatenation, so 0 is sent as "0" rather than left out.
     */
    private int picSize;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    public void setRequestParams(String commodityCode, String supplierCode, String cityCode, int picSize) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.cityCode = cityCode;
        this.picSize = picSize;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisRootUrl + "/supis-web/commodity/gateway/querySodaCommodityDetail.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        // Example: a picSize of 400 produces picWidth=400 and picHeight=400, so only square images
        // can be requested through this task.
        params.add(new BasicNameValuePair("picWidth", picSize + ""));
        params.add(new BasicNameValuePair("picHeight", picSize + ""));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject result) {
        // Only a null reply is rejected. No code field is checked, so a server error reply still
        // reaches the bean and is reported as success.
        if (result == null) {
            return new BasicNetResult(false);
        }
        ProductDetailNewBean bean = new ProductDetailNewBean(result);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
