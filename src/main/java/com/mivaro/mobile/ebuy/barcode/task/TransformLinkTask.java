/*
 * Posts a product link to the transformLink service and turns the JSON reply into a success or
 * failure result. Callers set the link and picture size, and also the request parameter and city
 * code, before the task runs. getRequestBody reads these fields when the request is built.
 * onNetResponse or onNetErrorResponse then wraps the outcome in a BasicNetResult.
 */
package com.mivaro.mobile.ebuy.barcode.task;

import com.mivaro.mobile.ebuy.barcode.model.GoodsInfo;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Turns a product link (e.g. copied to the clipboard) into the product it names; the data of a
 * successful result is a GoodsInfo.
 */
public class TransformLinkTask extends SuningJsonTask {
    private String link;
    private int picSize;
    private String requestParam;
    private String cityCode;

    /** picSize: the side in pixels of the product picture asked for. */
    public void setLink(String link, int picSize) {
        // Both values are read only in getRequestBody, so they must be set before the task runs.
        this.link = link;
        this.picSize = picSize;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public String getUrl() {
        return SuningUrl.SODA_SUPIS_COM + "supis-web/commodity/transformLink.do";
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        body.add(new BasicNameValuePair("link", link));
        // Sent as text, so a size that was never set goes out as "0".
        body.add(new BasicNameValuePair("picSize", String.valueOf(picSize)));
        body.add(new BasicNameValuePair("cityCode", cityCode));
        body.add(new BasicNameValuePair("requestParam", requestParam));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        // Success needs both code "1" and a data object; for example, code "1" without data still
        // fails. The failure carries the reply's msg, which optString gives as "" when it is
        // absent.
        if (!"1".equals(response.optString("code")) || data == null) {
            return new BasicNetResult(false, response.optString("msg"));
        }
        return new BasicNetResult(true, new GoodsInfo(data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network failure becomes a failed result carrying the error's message, the same shape
        // as a refused link.
        return new BasicNetResult(false, error.getMessage());
    }
}
