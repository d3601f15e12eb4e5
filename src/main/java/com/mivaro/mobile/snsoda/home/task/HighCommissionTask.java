/*
 * Pages through the high-commission commodity list. setParams stores the page size, page index and
 * a flag. getRequestBody adds the city code, a fixed shVersion and a planCode chosen from a
 * preference and an A/B test. parseResponse maps a "code" of "1" with a "data" object to a
 * HighCommissionGoodsListBean. Each of the two server-side failure paths reports its own
 * ErrorReporter event before returning a failed result; null replies and network errors report
 * nothing.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.home.bean.HighCommissionGoodsListBean;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HighCommissionTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * If setParams is never called, the request asks for page 0 with 10 items and an empty flag.
     */
    private int pageSize = 10;
    private int pageIndex = 0;
    private String flag = "";

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        return parseResponse(json);
    }


    /**
     * Arguments come in the order size, then index; swapping them still compiles but requests the
     * wrong page, for example (0, 10) asks for page 10 with size 0.
     */
    public void setParams(int pageSize, int pageIndex, String flag) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.flag = flag;

    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18527, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "/leaderInverstment/queryHighCommissionCommodity.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18528, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        params.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        params.add(new BasicNameValuePair("flag", flag));
        params.add(new BasicNameValuePair("shVersion", "1"));
        // The plan comes from ABTestUtil only when the stored precise_push preference equals "1";
        // any other value, including a missing one, falls back to "gaoyongA".
        String planCode;
        // 开启精准推送优选算法
        if (TextUtils.equals(PreferenceUtils.getString("precise_push"),
                "1")) {
            planCode = ABTestUtil.getInstance().getGaoyongPlan();
        } else {
            planCode = "gaoyongA";
        }
        // planCode is sent on every request, whichever branch chose it.
        params.add(new BasicNameValuePair("planCode", planCode));

        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }


    public SuningNetResult parseResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18529, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (response == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(response.optString("code"))) {
            // Any code other than "1", a missing one included, reports the fail event and then
            // returns the server's msg.
            ErrorReporter.report(MainActivity.class, "tk_sy_hightcomm", "tk_sy_hightcomm_fail", "首页_首页高佣榜_失败");
            return new BasicNetResult(false, response.optString("msg"));
        } else {
            JSONObject jsonObject = response.optJSONObject("data");
            // This is reported under a separate event key from the bad-code case, for a code of
            // "1" whose "data" is missing or is not an object, so the two failures can be told
            // apart.
            if (jsonObject == null) {
                ErrorReporter.report(MainActivity.class, "tk_sy_hightcomm", "tk_sy_hightcomm_data_space",
                        "首页_首页高佣榜_无数据");
                return new BasicNetResult(false, "");

            }
            // Only this path produces success; the bean is built from the "data" object alone.
            HighCommissionGoodsListBean highCommissionGoodsListBean = new HighCommissionGoodsListBean(jsonObject);
            return new BasicNetResult(true, highCommissionGoodsListBean);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 18530, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        return new BasicNetResult(false, "");
    }
}
