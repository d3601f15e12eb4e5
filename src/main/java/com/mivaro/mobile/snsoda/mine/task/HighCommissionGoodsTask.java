/*
 * Loads a page of goods for one activity. setQueryParams stores the activity id and the page
 * values, and must run before getRequestBody. The body adds the current city code and fixed
 * picture options. parseResponse keeps only the reply's "data" object and builds a
 * GetHighCommissionGoodsBean from it; a null reply or a missing data object fails with an empty
 * message.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.mine.bean.GetHighCommissionGoodsBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取高返商品列表
 */

public class HighCommissionGoodsTask extends SuningJsonTask {

    /**
     * All three stay null until setQueryParams is called, and they are passed on as strings
     * without checks.
     */
    private String activeId;
    private String pageNum;
    private String pageSize;

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        return parseResponse((JSONObject) obj);
    }

    public void setQueryParams(String activeId, String pageNum, String pageSize) {
        this.activeId = activeId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }


    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "/mechanism/private/commodityInfo.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("activeId", activeId));
        // The city code is read when the body is built, not when the parameters are set, so it
        // reflects the city at request time.
        nameValuePairs.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        nameValuePairs.add(new BasicNameValuePair("pageNum", pageNum));
        nameValuePairs.add(new BasicNameValuePair("pageSize", pageSize));
        // Fixed picture options: type 0, location 1 and a 640 by 640 size, the same on every page.
        nameValuePairs.add(new BasicNameValuePair("picType", "0"));
        nameValuePairs.add(new BasicNameValuePair("picLocation", "1"));
        nameValuePairs.add(new BasicNameValuePair("picWidth", "640"));
        nameValuePairs.add(new BasicNameValuePair("picHeight", "640"));
        return nameValuePairs;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false, "");
        }
        JSONObject dataJson = json.optJSONObject("data");
        // Unlike the coupon tasks, only the "data" member reaches the bean, not the top-level
        // object.
        if (dataJson == null) {
            return new BasicNetResult(false, "");
        }
        GetHighCommissionGoodsBean bean = new GetHighCommissionGoodsBean(dataJson);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error is reported like a bad reply: failed, with an empty message.
        return new BasicNetResult(false, "");
    }
}
