/*
 * Converts content into custom picture links through a batch conversion endpoint. setParams
 * supplies the content plus two optional identifiers, and getRequestBody sends the optional ones
 * only when they are present. parseResponse accepts a reply only when its code is "1" and wraps it
 * in a TransformPicListBean.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.TransformPicListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PictureLinkTask extends SuningJsonTask {

    private String content;
    private String dataFlowId;
    private String internalC;

    public void setParams(String content, String dataFlowId, String internalC) {
        this.content = content;
        this.dataFlowId = dataFlowId;
        this.internalC = internalC;
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "conversion/bacthPictureCustomLink.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<NameValuePair>();

        requestBody.add(new BasicNameValuePair("content", content));
        // TextUtils.isEmpty is true for both null and "", so either value leaves the parameter out
        // of the request entirely rather than sending it empty.
        if (!TextUtils.isEmpty(dataFlowId)) {
            requestBody.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        if (!TextUtils.isEmpty(internalC)) {
            requestBody.add(new BasicNameValuePair("internalC", internalC));
        }

        return requestBody;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        } else {
            // optString returns "" for a missing key, so a reply without a code fails too; for
            // {"code":"0","msg":"busy"} the result is a failure carrying "busy".
            if (!"1".equals(response.optString("code"))) {
                return new BasicNetResult(false, response.optString("msg"));
            }

            TransformPicListBean transformPicListBean = new TransformPicListBean(response);

            return new BasicNetResult(true, transformPicListBean);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give a failure with an empty message, the same shape as a server failure
        // that has no msg.
        return new BasicNetResult(false, "");
    }
}
