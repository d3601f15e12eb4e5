/*
 * Queries input suggestions for a typed word and turns the reply into a SmartAssociationEntity
 * holding the suggestion strings and the server's association flag. setParams must run before the
 * request is built, because all four form parameters are read from fields that start as null. Only
 * a reply with code "1" and a non-empty template yields a success result, while other codes yield
 * a failed result. Parse problems and null replies yield null after a failure statistic, and a "1"
 * reply with an empty template yields null without one. Transport errors always give a failed
 * BasicNetResult rather than null.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SmartAssociationEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartAssociationTask extends SuningJsonTask {

    private static String TAG = "PushSwitchTask";
    private String inputWord;
    private String companyType;
    private String companyCode;
    private String isAssociation;
    private Context context;

    public SmartAssociationTask(Context context) {
        this.context = context;
    }

    /**
     * Stores the four values as given; each is sent verbatim as the form parameter of the same
     * name, with no check for empty values.
     */
    public void setParams(String inputWord, String companyType, String companyCode, String isAssociation) {
        this.inputWord = inputWord;
        this.companyType = companyType;
        this.companyCode = companyCode;
        this.isAssociation = isAssociation;
    }

    @Override
    public String getUrl() {
        // Resolved on each call from the chat config for this context.
        return YunxinChatConfig.getInstance(context).getSmartAssociationQueryUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("inputWord", inputWord));
        params.add(new BasicNameValuePair("companyType", companyType));
        params.add(new BasicNameValuePair("companyCode", companyCode));
        params.add(new BasicNameValuePair("isAssociation", isAssociation));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        if(jsonObject == null) {
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信登录",this.getUrl(), LogStatisticsUtils.getLogCode("intelligentinput", "2102"), "接口成功数据为空", this.getClass());
            return null;
        } else {

            try {
                String code = jsonObject.optString("code");
                if ("1".equals(code)) {
                    // The suggestions arrive as a JSON array encoded inside a string field, which
                    // is why it is parsed a second time below.
                    String template = jsonObject.optString("template");
                    if (!TextUtils.isEmpty(template)) {
                        List<String> list = new ArrayList<>();
                        // Throws JSONException if the template is not a valid array, and the catch
                        // below turns that into a logged null result.
                        JSONArray array = new JSONArray(template);
                        for (int i = 0, length = array.length(); i < length; ++i) {
                            // The cast throws ClassCastException for any non-string element, which
                            // also ends in the catch and drops the whole list.
                            String content = (String) array.get(i);
                            // Empty strings are skipped, so an array like ["a","","b"] yields the
                            // list [a, b].
                            if (!TextUtils.isEmpty(content)) {
                                list.add(content);
                            }
                        }
                        SmartAssociationEntity entity = new SmartAssociationEntity();
                        entity.setSmartContents(list);
                        // The server's "association" value is stored as given and is "" when the
                        // key is missing.
                        String isAssociation = jsonObject.optString("association");
                        entity.setIsAssociation(isAssociation);
                        return new CommonNetResult<>(true, entity);
                    }
                } else {
                    LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信登录",this.getUrl(), LogStatisticsUtils.getLogCode("intelligentinput", "2101"), "接口成功数据为空", this.getClass());
                    return new CommonNetResult<>(false, null);
                }

            } catch (Exception e) {
                SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信登录",this.getUrl(), LogStatisticsUtils.getLogCode("intelligentinput", "2101"), "接口成功数据为空", this.getClass());
                return null;
            }
            // Reached only when code is "1" but the template is empty; no failure statistic is
            // recorded for this case.
            return null;
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Unlike onNetResponse, which can return null, transport errors here always yield a
        // non-null failed result.
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
