/*
 * Queries one page of reward activities from the sumfs host and wraps the reply in a
 * RewardListBean. Callers set status, page and size through setParams. getRequestBody reads those
 * fields when it builds the request, so each is sent as 0 if setParams was never called. The other
 * methods defer to the Robust proxy first, and any reply is reported as success without a result
 * code being inspected here.
 */
package com.mivaro.mobile.snsoda.mine.task;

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
import com.mivaro.mobile.snsoda.mine.bean.RewardListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RewardListTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filter and paging values, kept as ints and sent as decimal strings.
     */
    private int status;
    private int page;
    private int size;

    @Override
    public SuningNetResult onNetResponse(Object rspJson) {
        return parseResponse((JSONObject) rspJson);
    }

    /**
     * Must run before getRequestBody reads these fields; calling it again changes the next request
     * that is built.
     */
    public void setParams(int status, int page, int size) {
        this.status = status;
        this.page = page;
        this.size = size;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20102, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "award/activity/queryAwardActivity.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20103, new Class[0], List.class);
        if (result.isSupported) {
            return (List<NameValuePair>) result.result;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Each int becomes its decimal text; for example, page 2 is sent as "2" and an unset size
        // as "0".
        nameValuePairs.add(new BasicNameValuePair("status",status + ""));
        nameValuePairs.add(new BasicNameValuePair("page",page + ""));
        nameValuePairs.add(new BasicNameValuePair("size",size + ""));
        // businessType is fixed at "2" whatever values setParams received.
        nameValuePairs.add(new BasicNameValuePair("businessType","2"));
        return nameValuePairs;
    }

    public SuningNetResult parseResponse(JSONObject rspJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rspJson}, this, changeQuickRedirect, false, 20104, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Any reply, null included, goes straight to RewardListBean and is reported as success, so
        // detecting an error reply is left to the bean.
        RewardListBean loginBean = new RewardListBean(rspJson);
        return new BasicNetResult(true, loginBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20105, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Only the error's message text is forwarded in the failed result.
        return new BasicNetResult(false, error.getMessage());
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
