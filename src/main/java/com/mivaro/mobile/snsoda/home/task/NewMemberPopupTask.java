/*
 * Asks the server whether a new-member pop-up should be shown, sending no request body. When code
 * is "1", parseResponse maps the whole response object through JsonParser into an IsNewCustomBean
 * and returns it as a success. Any other code, including a missing one, fails with an empty
 * string, as does a network error.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.IsNewCustomBean;
import com.mivaro.mobile.snsoda.utils.JsonParser;

import java.util.List;

import org.json.JSONObject;

/**
 * 新用户弹窗
 */
public class NewMemberPopupTask extends SuningJsonTask {

    private String customerId;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json=(JSONObject)response;
        return parseResponse(json);
    }

    /**
     * The stored value is held in the customerId field and is not read anywhere else in this
     * class.
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuike/private/isNeedNewMemberPopup.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if ("1".equals(json.optString("code"))) {
            IsNewCustomBean isNewCustomBean = null;
            try {
                // The entire response object is parsed, not a data sub-object, so the bean's
                // fields have to match top-level keys.
                isNewCustomBean = JsonParser.parseObject(json, IsNewCustomBean.class);
            } catch (Exception e) {
            }
            // If parsing throws, the exception is dropped and the result is still a success, but
            // with a null payload, so callers must handle a null bean.
            return new BasicNetResult(true,isNewCustomBean);
        }
        return new BasicNetResult(false,"");
    }
}
