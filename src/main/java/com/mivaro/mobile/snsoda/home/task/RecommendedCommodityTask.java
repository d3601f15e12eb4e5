/*
 * Loads one page of recommended commodities for an ad ID and city and returns them as a
 * CommodityPage. Call setParams or setParamsWithSize before the body is built. The ad ID chooses
 * between two endpoints and adds an extra parameter for one of them. Picture dimensions and page
 * size have defaults sent with every request. parseResponse needs head.successFlg "1", then builds
 * the page through CommodityListFactory and filters it by showFlag.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.CommodityListFactory;
import com.mivaro.mobile.snsoda.bean.CommodityPage;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendedCommodityTask extends SuningJsonTask {
    private String adId;
    private String flagId;
    /**
     * Picture options sent unchanged with every request, since no setter changes them: type "0",
     * location "1", 600 by 600.
     */
    private String picType = "0";
    private String picLocation = "1";
    private String picWidth = "600";
    private String picHeight = "600";
    private String pageIndex;
    /**
     * Page size defaults to "20", and only setParamsWithSize replaces it.
     */
    private String size = "20";
    /**
     * Passed to filterByName when the reply is parsed, so set it before the response arrives.
     */
    private boolean showFlag;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        JSONObject response = (JSONObject) result;
        return parseResponse(response);
    }

    public void setShowFlag(boolean flag) {
        showFlag = flag;
    }

    /**
     * Leaves size as it is, so size stays "20" unless setParamsWithSize changed it earlier on the
     * same task.
     */
    public void setParams(String id, String flagId, String index) {
        this.adId = id;
        this.flagId = flagId;
        this.pageIndex = index;
    }

    public void setParamsWithSize(String id, String flagId, String index, String size) {
        this.adId = id;
        this.flagId = flagId;
        this.pageIndex = index;
        this.size = size;
    }

    @Override
    public String getUrl() {
        if (TextUtils.equals("8888", adId)) {//adId为8888时使用另一个接口
            return UrlConfig.sumfsUrl + "recommendedList/queryRecommendedCommodities.json";
        } else {
            return UrlConfig.sumfsUrl + "recommendedList/queryRecommendedListCommodity.json";
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The city code is read from CommonUtil when the body is built, not when the params are
        // set.
        List<NameValuePair> arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("adId", adId));
        arrayList.add(new BasicNameValuePair("flagId", flagId));
        if (TextUtils.equals("8888", adId)) {//adId为8888时附加eliteId
            arrayList.add(new BasicNameValuePair("eliteId", "4"));
        }
        arrayList.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        arrayList.add(new BasicNameValuePair("version", "1"));
        arrayList.add(new BasicNameValuePair("picType", picType));
        arrayList.add(new BasicNameValuePair("picLocation", picLocation));
        arrayList.add(new BasicNameValuePair("picWidth", picWidth));
        arrayList.add(new BasicNameValuePair("picHeight", picHeight));
        arrayList.add(new BasicNameValuePair("pageIndex", pageIndex));
        arrayList.add(new BasicNameValuePair("size", size));

        return arrayList;
    }

    public SuningNetResult parseResponse(JSONObject responseObj) {
        if (responseObj == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = responseObj.optJSONObject("head");
        // A missing head object counts as failure rather than being dereferenced.
        if (head == null) {
            return new BasicNetResult(false);
        }
        if (!TextUtils.equals("1", head.optString("successFlg"))) {
            return new BasicNetResult(false);
        }
        JSONObject dataObj = responseObj.optJSONObject("data");
        // A missing data object still counts as success but carries a null page, so callers must
        // handle null.
        if (dataObj == null) {
            return new BasicNetResult(true, null);
        }
        // The factory builds from dataObj and filterByName applies showFlag. The cast throws
        // ClassCastException if the filtered object is not a CommodityPage.
        CommodityPage homeProductList = (CommodityPage) new CommodityListFactory().createTag(dataObj).filterByName(showFlag);
        return new BasicNetResult(true, homeProductList);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
