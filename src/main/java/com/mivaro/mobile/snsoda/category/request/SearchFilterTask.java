/*
 * Fetches search filter conditions for a keyword in the current city and builds a
 * SearchConditionBean from the data in the reply. setKeyword should run before getRequestBody,
 * which pairs the keyword with CommonUtil's current city code. getUrl points at
 * getFilterParam.json under UrlConfig.sumfsUrl. onNetResponse sends the JSON reply to parseResult,
 * which relies on the successFlg in the head object, and onNetErrorResponse covers transport
 * failures. getUrl, getRequestBody, parseResult and onNetErrorResponse each return PatchProxy's
 * result instead of their own when it reports isSupported.
 */
package com.mivaro.mobile.snsoda.category.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.category.bean.SearchConditionBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchFilterTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setKeyword runs, and is stored without any emptiness check.
     */
    private String keyword;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15007, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return UrlConfig.sumfsUrl + "searchCommodity/getFilterParam.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15008, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("keyword", keyword));
        // The city code is read when the body is built, so a location change between setKeyword
        // and the request is picked up.
        params.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        return params;
    }

    public SuningNetResult parseResult(JSONObject resultJson) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resultJson}, this, changeQuickRedirect, false, 15009, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        SuningNetResult result;
        if (resultJson == null) {
            result = new BasicNetResult(false);
        } else {
            JSONObject headJson = resultJson.optJSONObject("head");
            // Success depends only on head.successFlg being "1"; no code field is consulted. A
            // failing flag returns errorMsg, or "" when the head has none.
            if (headJson == null) {
                result = new BasicNetResult(false);
            } else if (!"1".equals(headJson.optString("successFlg"))) {
                result = new BasicNetResult(false, headJson.optString("errorMsg"));
            } else {
                SearchConditionBean searchConditionBean = null;
                // data is null here if it is absent or not an object. It is handed to the
                // SearchConditionBean constructor unchanged, and the result is still marked
                // successful.
                JSONObject jsonObject = resultJson.optJSONObject("data");
                searchConditionBean = new SearchConditionBean(jsonObject);
                result = new BasicNetResult(true, searchConditionBean);
            }
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{suningNetError}, this, changeQuickRedirect, false, 15010, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        // Network errors give a result flagged false with an empty message. An empty message marks
        // a transport failure only when the server sends a non-empty errorMsg with its rejections.
        return new BasicNetResult(false, "");
    }
}
