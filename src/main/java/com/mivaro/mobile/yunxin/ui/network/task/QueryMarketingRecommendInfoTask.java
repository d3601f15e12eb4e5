/*
 * Posts five location and scene strings and parses the answer's data into a
 * MarketingRecommendEntity inside a CommonNetResult. Unlike the other tasks, the constructor also
 * takes a SuningBaseActivity. setParams stores the five strings that getRequestBody appends, so it
 * has to run first. The endpoint comes from this context's YunxinChatConfig. The flag depends on
 * code "0", and parsed data is returned either way.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * The goods recommended with coupons in a chat. Posted to YunxinEnvConfig.getQueryMarketingRecommendInfoUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QueryMarketingRecommendInfoTask extends YXBaseTask {
    private static final String TAG = "QueryMarketingRecommendInfoTask";

    /**
     * Used by getUrl to reach the config.
     */
    private Context context;
    private SuningBaseActivity activity;
    private String userId;
    private String districtCode;
    private String code;
    private String locationCode;
    private String sceneCode;

    /**
     * Both arguments are stored as given, with no null check.
     */
    public QueryMarketingRecommendInfoTask(Context context, SuningBaseActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * All five values are replaced on each call, and nothing here checks them.
     */
    public void setParams(String userId, String districtCode, String code, String locationCode, String sceneCode) {
        this.userId = userId;
        this.districtCode = districtCode;
        this.code = code;
        this.locationCode = locationCode;
        this.sceneCode = sceneCode;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryMarketingRecommendInfoUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        // The five pairs go after the base ones in the order userId, districtCode, code,
        // locationCode, sceneCode; null strings pass through as null values.
        body.add(new BasicNameValuePair("userId", userId));
        body.add(new BasicNameValuePair("districtCode", districtCode));
        body.add(new BasicNameValuePair("code", code));
        body.add(new BasicNameValuePair("locationCode", locationCode));
        body.add(new BasicNameValuePair("sceneCode", sceneCode));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // This reads the answer's code key, not the code field above. A numeric 0 reads as "0" and
        // counts as success.
        boolean success = "0".equals(response.optString("code"));
        Object data = response.opt("data");
        // Absent or JSON-null data leaves the entity null. Example: {"code":"0","data":null} gives
        // (true, null), and {"code":"3","data":{}} gives (false, an entity with default fields).
        MarketingRecommendEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), MarketingRecommendEntity.class);
        return new CommonNetResult<MarketingRecommendEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The same (false, null) shape as a missing answer, logged with the error's text.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
