/*
 * Loads one page of a customer's products through a POST request. setParams fills the customer
 * number and the paging values, getRequestBody appends them to the base task's fields, and getUrl
 * resolves the endpoint from the chat config. onNetResponse turns the reply into a result carrying
 * a success flag from code and a product list DTO built by Gson from data. onNetErrorResponse
 * turns a network failure into an unsuccessful result with no payload.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDTO;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * A page of a customer's products for the product picker. Posted to YunxinEnvConfig.getQueryProductListByCustNumUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QueryProductListByCustNumTask extends YXBaseTask {
    private static final String TAG = "QueryProductListByCustNumTask";

    private Context context;
    private String custNum;
    /**
     * perPage and page are strings posted unchanged, so the caller does any formatting or range
     * checks. For example, setParams(c, "20", "1") posts perPage=20 and page=1.
     */
    private String perPage;
    private String page;

    public QueryProductListByCustNumTask(Context context) {
        this.context = context;
    }

    public void setParams(String custNum, String perPage, String page) {
        this.custNum = custNum;
        this.perPage = perPage;
        this.page = page;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryProductListByCustNumUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The base list is extended, so these three pairs follow whatever fields the base task
        // already put in.
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("custNum", custNum));
        body.add(new BasicNameValuePair("perPage", perPage));
        body.add(new BasicNameValuePair("page", page));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // Only the text "0" under code means success. A missing code reads as "" and fails.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // Missing or JSON-null data gives a null DTO without calling Gson. Any other value is
        // re-serialised and mapped, whatever the success flag.
        ProductListDTO entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), ProductListDTO.class);
        return new CommonNetResult<ProductListDTO>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        // A failed request reports false with a null payload, the same as an absent reply.
        return new CommonNetResult<Object>(false, null);
    }
}
