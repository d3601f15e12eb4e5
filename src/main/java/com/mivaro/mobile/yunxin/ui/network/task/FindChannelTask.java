/*
 * Asks the server which service channel serves a customer. It posts a customer label code, bank
 * and account fields, product details, an order code, six extension strings and a channel source.
 * setParams takes all fourteen values in one call and only stores them; getRequestBody reads them
 * back in a fixed order, so the two must change together when a field is added. The address is
 * read from YunxinChatConfig through the stored context. The answer's data is parsed into a
 * ChannelInfoEntity and returned with a success flag taken from the code field alone.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * Find the service channel for a customer label or bank. Posted to YunxinEnvConfig.getFindChannelUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class FindChannelTask extends YXBaseTask {
    private static final String TAG = "FindChannelTask";

    private Context context;
    private String labelCerCustomerCode;
    private String bankCode;
    private String accountNumber;
    private ProductsInfoEntity productsInfo;
    private String goodsName;
    private String sbankOrderCode;
    private String sbankCode;
    private String sbankExtendOne;
    private String sbankExtendTwo;
    private String sbankExtendThree;
    private String sbankExtendFour;
    private String sbankExtendFive;
    private String sbankExtendSix;
    private String channelSource;

    public FindChannelTask(Context context) {
        this.context = context;
    }

    /**
     * Arguments are positional, with many strings in a row, so swapping two of them still compiles
     * and sends the values under the wrong names; check the order against getRequestBody.
     */
    public void setParams(String labelCerCustomerCode, String bankCode, String accountNumber, ProductsInfoEntity productsInfo, String goodsName, String sbankOrderCode, String sbankCode, String sbankExtendOne, String sbankExtendTwo, String sbankExtendThree, String sbankExtendFour, String sbankExtendFive, String sbankExtendSix, String channelSource) {
        this.labelCerCustomerCode = labelCerCustomerCode;
        this.bankCode = bankCode;
        this.accountNumber = accountNumber;
        this.productsInfo = productsInfo;
        this.goodsName = goodsName;
        this.sbankOrderCode = sbankOrderCode;
        this.sbankCode = sbankCode;
        this.sbankExtendOne = sbankExtendOne;
        this.sbankExtendTwo = sbankExtendTwo;
        this.sbankExtendThree = sbankExtendThree;
        this.sbankExtendFour = sbankExtendFour;
        this.sbankExtendFive = sbankExtendFive;
        this.sbankExtendSix = sbankExtendSix;
        this.channelSource = channelSource;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getFindChannelUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("labelCerCustomerCode", labelCerCustomerCode));
        body.add(new BasicNameValuePair("bankCode", bankCode));
        body.add(new BasicNameValuePair("accountNumber", accountNumber));
        // productsInfo is the only structured field: it is sent as Gson JSON text, or as an empty
        // string when null, while null plain strings are handed to BasicNameValuePair as they are.
        body.add(new BasicNameValuePair("productsInfo", productsInfo == null ? "" : new Gson().toJson(productsInfo)));
        body.add(new BasicNameValuePair("goodsName", goodsName));
        body.add(new BasicNameValuePair("sbankOrderCode", sbankOrderCode));
        body.add(new BasicNameValuePair("sbankCode", sbankCode));
        body.add(new BasicNameValuePair("sbankExtendOne", sbankExtendOne));
        body.add(new BasicNameValuePair("sbankExtendTwo", sbankExtendTwo));
        body.add(new BasicNameValuePair("sbankExtendThree", sbankExtendThree));
        body.add(new BasicNameValuePair("sbankExtendFour", sbankExtendFour));
        body.add(new BasicNameValuePair("sbankExtendFive", sbankExtendFive));
        body.add(new BasicNameValuePair("sbankExtendSix", sbankExtendSix));
        body.add(new BasicNameValuePair("channelSource", channelSource));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // A missing code gives "" from optString and so counts as failure.
        boolean success = "0".equals(response.optString("code"));
        // opt returns null for a missing key and JSONObject.NULL for an explicit JSON null; both
        // are checked so that neither reaches Gson.
        Object data = response.opt("data");
        // The entity is parsed whatever the code, so {"code":"1","data":{...}} yields a failure
        // with a channel attached; data is expected to be a JSON object, since Gson cannot build a
        // ChannelInfoEntity from array text.
        ChannelInfoEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), ChannelInfoEntity.class);
        return new CommonNetResult<ChannelInfoEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Errors give failure with null data, the same as a null answer, so a caller cannot tell
        // the two apart from the result alone.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
