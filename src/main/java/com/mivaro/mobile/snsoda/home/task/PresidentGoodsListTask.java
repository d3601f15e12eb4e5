/*
 * Fetches a ranked goods list from one of two endpoints, chosen by sourceType. "1", the default,
 * selects president mode; any other value, including null, selects the goods ranking list.
 * isPresidentMode is the one switch read by getUrl, getRequestBody and parseResponse, so
 * sourceType must not change between building the request and parsing its reply. Both modes report
 * failures through ErrorReporter with the same event keys. On success they build a
 * PresidentGoodsListBean tagged "1" or "2".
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
import com.mivaro.mobile.snsoda.home.bean.PresidentGoodsListBean;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PresidentGoodsListTask extends SuningJsonTask {

    /**
     * Defaults give 40 items per request, president mode and page 0 until the setters change them.
     */
    private int pageSize = 40;
    private String sourceType = "1";        // 1:总裁模式
    private int pageIndex = 0;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        JSONObject response = (JSONObject) o;
        SuningNetResult result = parseResponse(response);
        return result;
    }

    public void setPageSize(int pageSize){
        this.pageSize = pageSize;
    }

    public void setSourceType(String sourceType){
        this.sourceType = sourceType;
    }

    public void setPageIndex(int pageIndex){
        this.pageIndex = pageIndex;
    }

    @Override
    public String getUrl() {
        // For example, after setSourceType("2") this returns the goodsRankingList.json address.
        if(isPresidentMode()){
            return UrlConfig.sumfsUrl + "newHomePage/queryPresidentCommodity.do";
        }else{
            return UrlConfig.sumfsUrl + "homePageApplet/tuike/tuikeApplet/goodsRankingList.json";
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<NameValuePair>();
        requestBody.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        requestBody.add(new BasicNameValuePair("pageSize", pageSize + ""));
        requestBody.add(new BasicNameValuePair("picWidth", "640"));
        requestBody.add(new BasicNameValuePair("picHeight", "640"));
        requestBody.add(new BasicNameValuePair("picLocation", "1"));

        // pageIndex is sent only outside president mode, so setPageIndex has no effect on a
        // president-mode request.
        if(!isPresidentMode()){
            requestBody.add(new BasicNameValuePair("pageIndex", pageIndex+""));
        }

        return requestBody;
    }

    public boolean isPresidentMode(){
        // TextUtils.equals treats null as unequal to "1", so setSourceType(null) switches to the
        // ranking list.
        return TextUtils.equals("1", sourceType);
    }

    //解析数据
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null){
            return new BasicNetResult(false);
        }


        // The two modes read success from different places: a top-level code here, and
        // head.successFlg in the other branch.
        if(isPresidentMode()){
            // 总裁模式
            if (!("1".equals(jsonObject.optString("code")))) {
                // Each failure is reported before returning, so the failed result also leaves a
                // report under the tk_sy_president keys.
                ErrorReporter.report(MainActivity.class, "tk_sy_president", "tk_sy_president_fail", "首页_首页总裁榜_失败");
                return new BasicNetResult(false, jsonObject.optString("msg"));
            }

            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            if (jsonObjectData == null) {
                ErrorReporter.report(MainActivity.class, "tk_sy_president", "tk_sy_president_data_space", "首页_首页总裁榜_无数据");
                return new BasicNetResult(false, "");
            }

            // The second constructor argument records the mode: "1" here and "2" in the ranking
            // branch.
            PresidentGoodsListBean bean = new PresidentGoodsListBean(jsonObjectData, "1");
            return new BasicNetResult(true, bean);
        }else{
            // 非总裁模式
            if (!("1".equals(jsonObject.optJSONObject("head").optString("successFlg")))) {
                // Success in this branch means head.successFlg equals "1"; a failure is reported
                // with the same keys as president mode.
                ErrorReporter.report(MainActivity.class, "tk_sy_president", "tk_sy_president_fail", "首页_首页总裁榜_失败");
                return new BasicNetResult(false, jsonObject.optString("msg"));
            }

            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            if (jsonObjectData == null) {
                // A missing data object is reported as the no-data case and returns an empty
                // message rather than the reply's msg.
                ErrorReporter.report(MainActivity.class, "tk_sy_president", "tk_sy_president_data_space", "首页_首页总裁榜_无数据");
                return new BasicNetResult(false, "");
            }

            PresidentGoodsListBean bean = new PresidentGoodsListBean(jsonObjectData, "2");
            return new BasicNetResult(true, bean);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }
}
