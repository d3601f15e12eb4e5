/*
 * Fetches one page of products with pictures for a homepage category from the category picture
 * endpoint. A caller sets the category, page and picture size through setParams. The base task
 * then builds the request from getUrl, getMethod and getRequestBody, and passes the reply to
 * onNetResponse or onNetErrorResponse. A reply is cast to JSONObject and wrapped as a success
 * around a HomeProductBean. A network failure is reported and turned into an unsuccessful result.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.HomeProductBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomepageCategoryPicTask extends SuningJsonTask {

    private String categoryId;
    private int pageIndex;
    private int size;
    private int pictureSize;

    /**
     * Must run before the request body is built; otherwise the category goes out as null and the
     * three numbers go out as "0".
     */
    public void setParams(String categoryId, int pageIndex, int size, int pictureSize) {
        this.categoryId = categoryId;
        this.pageIndex = pageIndex;
        this.size = size;
        this.pictureSize = pictureSize;
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    @Override
    public String getUrl() {
        return  UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<NameValuePair>();
        requestBody.add(new BasicNameValuePair("categoryId", categoryId));
        requestBody.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        requestBody.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        requestBody.add(new BasicNameValuePair("size", size +""));
        // The single pictureSize fills both picWidth and picHeight, so pictures are requested
        // square: a value of 240 sends picWidth=240 and picHeight=240.
        requestBody.add(new BasicNameValuePair("picWidth", pictureSize + ""));
        requestBody.add(new BasicNameValuePair("picHeight", pictureSize + ""));
        requestBody.add(new BasicNameValuePair("filter", "0"));
        requestBody.add(new BasicNameValuePair("picLocation", "1"));
        return requestBody;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        // No code or null check happens here, so every reply becomes a success; HomeProductBean
        // reads the payload from the two given keys.
        HomeProductBean homeProductBean = new HomeProductBean(response, "homepageCategoryCmmdty", "homepageCategoryCmmdtyPic", 1);
        return new BasicNetResult(true, homeProductBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The reported URL repeats the one built in getUrl, so a change to the endpoint must be
        // made in both places.
        ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json", "tkapp-1204-2001", "调用首页分类商品与图片合并接口失败");
        return new BasicNetResult(false, "");
    }
}
