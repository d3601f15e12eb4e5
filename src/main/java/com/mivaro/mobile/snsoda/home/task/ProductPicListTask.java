/*
 * Requests the main pictures of one commodity from one supplier at a size the caller chooses, and
 * parses the reply into a ProductPicListBean. setParams must run before the body is built, because
 * getRequestBody reads the four stored values. parseResponse reads both the success flag and the
 * error message from the head object, and builds the bean only from data.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.home.bean.ProductPicListBean;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductPicListTask extends SuningJsonTask {

    /**
     * Until setParams is called, the codes are null and the sizes are 0, and they are sent that
     * way.
     */
    private String commodityCode;
    private String supplierCode;
    private int picWidth;
    private int picHeight;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        JSONObject response = (JSONObject) o;
        return parseResponse(response);
    }

    /**
     * 请求设置参数
     *
     * @param commodityCode 商品编码
     * @param supplierCode  供应商编码
     * @param picWidth      主图尺寸宽
     * @param picHeight     主图尺寸高
     */
    public void setParams(String commodityCode, String supplierCode, int picWidth, int picHeight) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuike/cmmdty/queryMainPic.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<>();
        requestBody.add(new BasicNameValuePair("commodityCode", commodityCode));
        requestBody.add(new BasicNameValuePair("supplierCode", supplierCode));
        // Sizes are sent as decimal strings, for example 800 becomes "800"; picLocation is always
        // "1".
        requestBody.add(new BasicNameValuePair("picWidth", picWidth + ""));
        requestBody.add(new BasicNameValuePair("picHeight", picHeight + ""));
        requestBody.add(new BasicNameValuePair("picLocation", "1"));
        return requestBody;
    }

    //解析数据
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }

        // A reply without a head object fails with no message, because success is read only from
        // the head.
        JSONObject jsonObjectHead = jsonObject.optJSONObject("head");
        if (jsonObjectHead == null) {
            return new BasicNetResult(false);
        }

        // Both successFlg and errorMsg come from the head, so a failed result carries the server's
        // error text, or "" if it is absent.
        if (!("1".equals(jsonObjectHead.optString("successFlg")))) { // 1成功，其他失败
            return new BasicNetResult(false, jsonObjectHead.optString("errorMsg"));
        }

        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        // Only the data object reaches the bean; the head is used for the success check alone.
        ProductPicListBean bean = new ProductPicListBean(jsonObjectData);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Network errors give a failed result with an empty message, unlike a head failure, which
        // carries errorMsg.
        return new BasicNetResult(false, "");
    }
}
