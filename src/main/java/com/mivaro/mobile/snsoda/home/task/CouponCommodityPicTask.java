/*
 * Requests a page of coupon commodity pictures for the current city and category and wraps the
 * reply in a HomeAdCommoditiesListBean. setParams must be called before the request so that
 * getRequestBody has values. onNetResponse then routes the JSON to parseResult. No code or head
 * check is made, so any non-null reply is reported as success.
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
 * 优惠券商品图片查询接口
 */
public class CouponCommodityPicTask extends SuningJsonTask {

    /**
     * These are the same fields as in CategoryCommodityTask, but they go to a different host base,
     * sucsUrl.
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
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/couponCmmdtyPic.json";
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
        // The city code is read when the body is built, not when setParams is called.
        list.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        list.add(new BasicNameValuePair("categoryId", categoryId));
        list.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        list.add(new BasicNameValuePair("size", size + ""));
        list.add(new BasicNameValuePair("picWidth", picWidth));
        list.add(new BasicNameValuePair("picHeight", picHeight));
        // picLocation is fixed at "1" and takes the place of the filter field the category query
        // sends.
        list.add(new BasicNameValuePair("picLocation", "1"));

        return list;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {

        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // The whole reply object is passed, and "cmmdty" and "cmmdtyPic" are the keys the bean is
        // given to read.
        HomeAdCommoditiesListBean homeBean = new HomeAdCommoditiesListBean(jsonObject, "cmmdty", "cmmdtyPic");
        return new BasicNetResult(true, homeBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error detail is dropped and an empty message is returned.
        return new BasicNetResult(false, "");
    }
}
