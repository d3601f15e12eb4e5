/*
 * Requests one page of recommended goods for the home lock-fans ranking list. Callers set the page
 * size, page index and flag through setPageParams before the request body is built; otherwise the
 * defaults of 10, 0 and an empty flag are used. The body also carries the city code, fixed version
 * and picLocation values, and a plan code chosen from a stored switch and the AB test helper.
 * parseResponse builds a LockFansGoodsListBean when code is "1" and data is present. Missing data
 * and any other code are each reported through ErrorReporter and returned as a failure.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.home.bean.LockFansGoodsListBean;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页锁粉榜接口
 */
public class LockFansGoodsTask extends SuningJsonTask {

    /**
     * The defaults below are sent when setPageParams has never been called.
     */
    private int pageSize = 10;

    private int pageIndex = 0;

    private String flag = "";

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        return parseResponse(json);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "/newHomePage/queryNewRecommendCommodity.do";
    }


    /**
     * 设置分页参数
     *
     * @param pageSize  每页显示多少
     * @param pageIndex 第几页
     */
    public void setPageParams(int pageSize, int pageIndex, String flag) {
        // These values are read only when getRequestBody runs, so this must be called before the
        // body is built for the page to take effect.
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.flag = flag;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        // The integer is turned into text by concatenation, so pageIndex 2 is sent as "2".
        params.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
        params.add(new BasicNameValuePair("pageSize", "" + pageSize));
        params.add(new BasicNameValuePair("flag", flag));
        params.add(new BasicNameValuePair("version", "1"));
        // 开关为"1"时使用AB测试方案，否则使用默认方案
        String clickSwicth = PreferenceUtils.getString("precise_push");
        // This default plan code is used whenever the switch is anything other than "1", including
        // when no value has been stored.
        String planCode = "suofenA";
        if (TextUtils.equals("1", clickSwicth)) {
            // The plan comes from ABTestUtil only when the precise_push switch equals "1".
            planCode = ABTestUtil.getInstance().getSuofenPlan();
        }
        params.add(new BasicNameValuePair("planCode", planCode));
        params.add(new BasicNameValuePair("picLocation", "1"));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        // A missing code gives an empty string from optString, so it falls into the failure
        // branch.
        if ("1".equals(json.optString("code"))) {
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                // A code of "1" with no data object is reported as a no-data event and returned as
                // a failure with an empty message.
                ErrorReporter.report(MainActivity.class, "tk_sy_newrecommend", "tk_sy_newrecommend_data_space", "首页_首页锁粉榜_无数据");
                return new BasicNetResult(false, "");
            }
            LockFansGoodsListBean lockFansGoodsListBean = new LockFansGoodsListBean(data);
            return new BasicNetResult(true, lockFansGoodsListBean);
        } else {
            ErrorReporter.report(MainActivity.class, "tk_sy_newrecommend", "tk_sy_newrecommend_fail", "首页_首页锁粉榜_失败");
            // The failure result carries the server's msg text, or an empty string when msg is
            // absent.
            return new BasicNetResult(false, json.optString("msg"));
        }
    }

}
