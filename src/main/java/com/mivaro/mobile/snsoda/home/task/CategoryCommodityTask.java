/*
 * Builds a paged, city-scoped category commodity query and turns the JSON reply into a
 * HomeAdCommoditiesListBean inside a BasicNetResult. Callers fill the query fields through
 * setParams before the request runs, because getRequestBody reads them. The framework then hands
 * the parsed JSONObject to onNetResponse, which delegates to parseResult. A null body, a code
 * other than "1" and a network error each come back as an unsuccessful BasicNetResult.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.HomeAdCommoditiesListBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分类商品查询接口
 */
public class CategoryCommodityTask extends SuningJsonTask {

    /**
     * These query fields stay null or zero until setParams runs, and are then sent unchanged.
     */
    private String categoryId;
    private int pageIndex;
    private int size;
    private String picWidth;
    private String picHeight;

    @Override
    public SuningNetResult onNetResponse(Object bean) {
        return parseResult((JSONObject) bean);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "/leaderInverstment/queryCategoryCommodity.do";
    }

    public void setParams(String categoryId, int pageIndex, int size, String picWidth, String picHeight) {
        this.categoryId = categoryId;
        this.pageIndex = pageIndex;
        this.size = size;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The city code is read each time the body is built, so a city change between requests is
        // picked up without calling setParams again.
        list.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        list.add(new BasicNameValuePair("categoryId", categoryId));
        // Ints are sent as decimal text; for example, pageIndex 2 becomes "2".
        list.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        list.add(new BasicNameValuePair("size", size + ""));
        list.add(new BasicNameValuePair("picWidth", picWidth));
        list.add(new BasicNameValuePair("picHeight", picHeight));
        // The filter value is fixed at "0" for every request.
        list.add(new BasicNameValuePair("filter", "0"));

        return list;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {

        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // optString yields "" when code is absent, so a reply without code counts as a failure and
        // carries the server msg, or "" if there is none.
        if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }

        JSONObject data = jsonObject.optJSONObject("data");
        // data may be null if the reply lacks it; the bean receives it unchanged.
        HomeAdCommoditiesListBean homeBean = new HomeAdCommoditiesListBean(data);
        return new BasicNetResult(true, homeBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error detail is dropped and an empty message is returned.
        return new BasicNetResult(false, "");
    }
}
