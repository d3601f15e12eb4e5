/*
 * Posts a block of text content, plus an optional data-flow id, to the one-key link conversion
 * endpoint and turns the reply into a batch link bean. Callers fill the fields through the setters
 * before the request is built, because getRequestBody reads them at that moment. A reply then
 * passes from onNetResponse into parseResponse.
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
import com.mivaro.mobile.snsoda.home.bean.SoDaBatchCustomLinkBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConvertLinksTask extends SuningJsonTask {

    /**
     * Added to the body on every request, even when it is null or empty.
     */
    String content;
    private String dataFlowId;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        JSONObject result = (JSONObject) o;
        return parseResponse(result);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDataFlowId(String dataFlowId) {
        this.dataFlowId = dataFlowId;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisRootUrl + "/supis-web/convert/private/sodaOneKeyConvertLinks.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("content",content));
        // TextUtils.isEmpty is true for both null and "", so an unset or blank id adds no
        // dataFlowId pair and the body holds only content.
        if (!TextUtils.isEmpty(dataFlowId)) {
            params.add(new BasicNameValuePair("dataFlowId",dataFlowId));
        }
        return params;
    }

    public SuningNetResult parseResponse(JSONObject result) {

        if (result == null) {
            return new BasicNetResult(false);
        }
        // optString yields "" for a missing code, so a reply with no code, or with code "0",
        // fails; only the exact string "1" passes.
        if (!"1".equals(result.optString("code"))) {
            return new BasicNetResult(false, "");
        }
        // optJSONObject gives null when data is absent or is not an object, and that null goes to
        // the bean constructor unchanged.
        JSONObject data = result.optJSONObject("data");
        SoDaBatchCustomLinkBean bean = new SoDaBatchCustomLinkBean(data);
        return new BasicNetResult(true, bean);
    }
    
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }


}
