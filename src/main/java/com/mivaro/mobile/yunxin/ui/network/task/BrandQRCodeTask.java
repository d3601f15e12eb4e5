/*
 * Posts source, supplier, channel and account codes to the QR-card URL, after the base body pairs.
 * The answer's "data" is mapped onto BrandQRCodeEntity through Gson. The result flag is code ==
 * "0". A null answer or a network error gives a failed result with null data. A null or absent
 * data value gives a null entity even when the flag is true.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.BrandQRCodeEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * A brand's QR card. Posted to YunxinEnvConfig.getBrandQRCodeUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class BrandQRCodeTask extends YXBaseTask {
    private static final String TAG = "BrandQRCodeTask";

    private Context context;
    private String sourceCode;
    private String supplierCode;
    private String channelId;
    private String accountId;

    public BrandQRCodeTask(Context context) {
        this.context = context;
    }

    /**
     * Stored only; getRequestBody reads these later, so this must run before the task is executed.
     */
    public void setParams(String sourceCode, String supplierCode, String channelId, String accountId) {
        this.sourceCode = sourceCode;
        this.supplierCode = supplierCode;
        this.channelId = channelId;
        this.accountId = accountId;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getBrandQRCodeUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Appends to the base class's list rather than replacing it, so the shared parameters are
        // sent too.
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("sourceCode", sourceCode));
        body.add(new BasicNameValuePair("supplierCode", supplierCode));
        body.add(new BasicNameValuePair("channelId", channelId));
        body.add(new BasicNameValuePair("accountId", accountId));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // A numeric code of 0 also matches, because optString turns it into "0".
        boolean success = "0".equals(response.optString("code"));
        // A non-null data value is turned back into JSON text and filled into BrandQRCodeEntity by
        // Gson's field mapping; keys that match no field are ignored.
        Object data = response.opt("data");
        BrandQRCodeEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), BrandQRCodeEntity.class);
        return new CommonNetResult<BrandQRCodeEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Only logged; the caller sees the same failed, data-less result as for a null answer.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
