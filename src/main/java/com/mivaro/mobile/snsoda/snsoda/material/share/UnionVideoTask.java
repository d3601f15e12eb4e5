/*
 * Fetches one page of union content videos for the current city and wraps a successful reply in a
 * MaterialListBean. The page number and size are fixed at construction, defaulting to page 1 and
 * 10 items, and isFirstPage lets callers tell a first load from a later page. The request is built
 * from those values plus fixed picture size and order parameters. A JSON reply flows through
 * onNetResponse to parseResult, and a network error gives a failed result with an empty message.
 */
package com.mivaro.mobile.snsoda.snsoda.material.share;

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
import com.mivaro.mobile.snsoda.snsoda.material.product.MaterialListBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnionVideoTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String defaultWidth="300";
    private String defaultHeight="300";
    private int pageSize;
    private int pageNo;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    /**
     * Chains to page 1, which in turn chains to the default page size of 10.
     */
    public UnionVideoTask() {
        this(1);
    }

    public UnionVideoTask(int pageNo) {
        this(pageNo, 10);
    }

    public UnionVideoTask(int pageNo, int pageSize) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24701, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.supisRootUrl + "/supis-web/material/gateway/queryUnionContentVideo.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24702, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<NameValuePair> params = new ArrayList<>();
        // The city code is read each time the body is built, so it reflects the city current at
        // request time, not at construction.
        params.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        // Numbers are sent as decimal strings; e.g. pageNo 2 with pageSize 10 become page=2 and
        // size=10.
        params.add(new BasicNameValuePair("size", pageSize + ""));
        params.add(new BasicNameValuePair("page", pageNo + ""));
        params.add(new BasicNameValuePair("picWidth", "640"));
        params.add(new BasicNameValuePair("picHeight", "640"));
        params.add(new BasicNameValuePair("order", "desc"));
        return params;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 24703, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (jsonObject == null) {
            return new BasicNetResult(false);
        } else {
            String code = jsonObject.optString("code");
            // Any code other than the text "1" fails, including a missing one, for which optString
            // returns ""; the failure carries the server's msg, or "" when msg is absent.
            if (!"1".equals(code)) {
                return new BasicNetResult(false, jsonObject.optString("msg"));
            } else {
                // The whole reply object, not a nested data field, is passed to MaterialListBean
                // to parse.
                MaterialListBean materialListBean = new MaterialListBean(jsonObject);
                return new BasicNetResult(true, materialListBean);
            }

        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 24704, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        return new BasicNetResult(false, "");
    }


    /**
     * True only for page 1, so a task built with page 0 or a negative page is not treated as
     * first.
     */
    public boolean isFirstPage() {
        return pageNo == 1;
    }
}
