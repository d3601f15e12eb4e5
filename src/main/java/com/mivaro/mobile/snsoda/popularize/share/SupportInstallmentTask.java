/*
 * Queries installment-support info for one commodity. The constructor fixes the codes, so each
 * task instance serves one commodity. parseResponse converts the data object through
 * SupportInInstallmentBean.parse. The URL is built from BaseUrlConfig rather than UrlConfig.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import android.text.TextUtils;

import com.mivaro.mobile.base.config.BaseUrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.popularize.bean.SupportInInstallmentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @title: SupportInstallmentTask
 * @description: 支持分期的信息
 */

public class SupportInstallmentTask extends SuningJsonTask {
    private String commodityCode, supplierCode;

    public SupportInstallmentTask(String commodityCode, String supplierCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return BaseUrlConfig.supisUrl + "/supis-web/business/gateway/businessInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * Success needs the top-level code to be exactly "1". A successful reply with no data object
     * still counts as success but carries a null payload, so callers must handle a null bean as
     * well as failure.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        if (null == json) {
            return new BasicNetResult(false);
        }
        String flag = json.optString("code");
        if (!TextUtils.equals("1", flag)) {
            return new BasicNetResult(false);
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(true, null);
        }
        SupportInInstallmentBean bean = SupportInInstallmentBean.parse(data);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give a failure with no message, unlike the other share tasks, which pass
        // an empty string.
        return new BasicNetResult(false);
    }
}
