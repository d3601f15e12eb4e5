/*
 * Requests one page of commodities for a category and date from
 * template/gateway/queryCommodityByDate.do. The constructor sets page, size and date. categoryId
 * defaults to soda_mrbk and width and height to 600, and setters can change category or page
 * before the next request body is built. getRequestBody builds the body fresh on each call, adding
 * the current city code from LocationUtils2. The JSON reply goes through onNetResponse into
 * parseCommodities, which wraps a CategoryCommodities parsed from the data object when the code is
 * "1". isFirstPage reads the same page field, while popupFlag is held only for callers.
 */
package com.mivaro.mobile.snsoda.snsoda.home.task;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.utils.LocationUtils2;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Des：查询曝光商品
 */
public class PromotionCommoditiesTask extends SuningJsonTask {
    /**
     * Static hook that every PatchProxy.proxy call in this class reads to find an installed patch.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Sent under the key categroyId unless setCategoryId replaces it before the body is built.
     */
    private String categoryId = "soda_mrbk";
    /**
     * The constructor always overwrites this initial value, so the size sent is always the
     * constructor argument, e.g. "20" if passed.
     */
    private String size = "10";
    private String page;
    /**
     * Width and height are fixed at 600 and sent with every request; no setter changes them.
     */
    private String width = "600";
    private String height = "600";
    private String date;
    /**
     * Stored only for callers through getPopupFlag and setPopupFlag; neither the request body nor
     * parsing reads it.
     */
    private boolean popupFlag;

    public PromotionCommoditiesTask(String page, String size, String date) {
        super();
        this.page = page;
        this.size = size;
        this.date = date;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * A new page affects both the next request body and the answer of isFirstPage.
     */
    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public SuningNetResult onNetResponse(Object result) {
        JSONObject j = (JSONObject) result;
        return parseCommodities(j);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24355, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            // A new list is built on each call, so changes made through the setters show up in the
            // next request.
            List<NameValuePair> list = new ArrayList();
            // The key is sent as categroyId exactly as written, so changing its spelling changes
            // the parameter the server receives.
            list.add(new BasicNameValuePair("categroyId", this.categoryId));
            list.add(new BasicNameValuePair("page", this.page));
            list.add(new BasicNameValuePair("size", this.size));
            // The city code is read when the body is built, not at construction, so it reflects
            // the location at request time.
            list.add(new BasicNameValuePair("cityCode", LocationUtils2.getCityCode()));
            list.add(new BasicNameValuePair("width", this.width));
            list.add(new BasicNameValuePair("height", this.height));
            list.add(new BasicNameValuePair("date", this.date));
            return list;
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24354, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return UrlConfig.supisUrl + "/supis-web/template/gateway/queryCommodityByDate.do";
        }
    }

    public SuningNetResult parseCommodities(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 24356, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else if (response == null) {
            return new BasicNetResult(false);
        } else {
            Log.d("PromotionCommodities", response.toString());
            // Any code other than the string "1" means failure, whatever the data field holds.
            if ("1".equals(response.optString("code"))) {
                // A data value that is missing or not an object becomes success with a null
                // payload; CategoryCommodities.parse is called only with a non-null object.
                JSONObject object = response.optJSONObject("data");
                if (object == null) {
                    return new BasicNetResult(true, null);
                } else {
                    CategoryCommodities categoryCommodities = CategoryCommodities.parse(object);
                    return new BasicNetResult(true, categoryCommodities);
                }
            } else {
                return new BasicNetResult(false);
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Every network error is turned into a failed result with no payload.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 24357, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            return new BasicNetResult(false);
        }
    }

    public boolean isFirstPage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24358, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // TextUtils.equals compares text exactly and accepts null, so page "1" is the first
            // page, while "01" or a null page is not.
            return TextUtils.equals("1", this.page);
        }
    }

    public boolean getPopupFlag() {
        return this.popupFlag;
    }

    public void setPopupFlag(boolean popupFlag) {
        this.popupFlag = popupFlag;
    }
}
