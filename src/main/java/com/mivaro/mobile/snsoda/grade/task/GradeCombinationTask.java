/*
 * Requests the grade combination endpoint and wraps the JSON reply in a GradeInfo carried by a
 * successful BasicNetResult. The request supplies no body parameters, and network errors map to a
 * failed result with an empty string. As in the other tasks, each guarded method returns
 * PatchProxy's result when it is supported and otherwise runs its own body.
 */
package com.mivaro.mobile.snsoda.grade.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.grade.bean.GradeInfo;

import java.util.List;

import org.json.JSONObject;

public class GradeCombinationTask extends SuningJsonTask {
    private String combinationId;
    public static ChangeQuickRedirect changeQuickRedirect;

    public void setCombinationId(String combinationId) {
        this.combinationId = combinationId;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16819, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sucsUrl + "/api/tuike/grade/newCombination.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are supplied, so only the URL built by getUrl describes the request.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        return parseResult((JSONObject) obj);
    }

    public SuningNetResult parseResult(JSONObject object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 16820, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Unlike the other two tasks, there is no null check here. The reply, null or not, goes
        // straight into GradeInfo and the result is marked successful, so any validation rests on
        // GradeInfo.
        GradeInfo gradeInfo = new GradeInfo(object);
        return new BasicNetResult(true, gradeInfo);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 16821, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
