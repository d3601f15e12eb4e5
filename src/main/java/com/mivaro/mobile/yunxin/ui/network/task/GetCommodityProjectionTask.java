package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.GoodsShadowResultEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * 商品投影: the product card of a product link in a text message, for the city. The link's entry
 * is marked asked for, and on an answer with a product it gets the card and is marked found; the
 * entry is the result's data either way. Posted to YunxinEnvConfig.getGetCommodityProjectionUrl;
 * the answer is {"code": "0" when found, "data": the product}.
 */
public class GetCommodityProjectionTask extends YXBaseTask {
    private static final String TAG = "GetCommodityProjectionTask";

    private Context context;
    private GoodsShadowResultEntity projectionEntity;
    private String cityCode;

    public GetCommodityProjectionTask(Context context) {
        this.context = context;
    }

    public void setParams(GoodsShadowResultEntity projectionEntity, String cityCode) {
        this.projectionEntity = projectionEntity;
        this.cityCode = cityCode;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGetCommodityProjectionUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("url", projectionEntity == null ? "" : projectionEntity.url));
        body.add(new BasicNameValuePair("cityCode", cityCode));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (projectionEntity != null) {
            projectionEntity.isRequest = true;
        }
        JSONObject data = response == null ? null : response.optJSONObject("data");
        boolean success = response != null && "0".equals(response.optString("code")) && data != null;
        if (success && projectionEntity != null) {
            projectionEntity.resultEntity = new Gson().fromJson(data.toString(), ProductEntity.class);
            projectionEntity.requestResult = true;
        }
        return new CommonNetResult<GoodsShadowResultEntity>(success, projectionEntity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        if (projectionEntity != null) {
            projectionEntity.isRequest = true;
        }
        return new CommonNetResult<GoodsShadowResultEntity>(false, projectionEntity);
    }
}
