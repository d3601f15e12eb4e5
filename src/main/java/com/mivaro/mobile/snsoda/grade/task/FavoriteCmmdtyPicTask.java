/*
 * Requests commodity picture data from the favoriteCmmdtyPic endpoint and turns the JSON reply
 * into a FloorGoodsLoader. A caller first stores the city, the commodity list and the picture size
 * with one of the setParams overloads. The base task then calls getUrl, getRequestBody and
 * getMethod to build the request, and routes the reply to onNetResponse or onNetErrorResponse.
 * Each guarded method first asks PatchProxy whether a replacement is supported; if it is, that
 * result is returned instead of running the body.
 */
package com.mivaro.mobile.snsoda.grade.task;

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
import com.mivaro.mobile.snsoda.grade.bean.FloorGoodsLoader;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FavoriteCmmdtyPicTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These request parameters are held between setParams and the request build. extraInfo and
     * extraFlag are never sent; they only reach FloorGoodsLoader during parsing.
     */
    String cityCode;
    String commodities;
    String picWidth;
    String picHeight;
    boolean extraFlag;
    String extraInfo;


    /**
     * Leaves extraInfo and extraFlag untouched. On a fresh task they stay null and false, while a
     * reused task keeps whatever an earlier six-argument call stored.
     */
    public void setParams(String city, String commodities, String width, String height) {
        this.cityCode = city;
        this.commodities = commodities;
        this.picWidth = width;
        this.picHeight = height;
    }

    public void setParams(String city, String commodities, String width, String height, String extraInfo, boolean extraFlag) {
        this.cityCode = city;
        this.commodities = commodities;
        this.picWidth = width;
        this.picHeight = height;
        this.extraInfo = extraInfo;
        this.extraFlag = extraFlag;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16815, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/favoriteCmmdtyPic.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16816, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Sends the four stored values as given, including null if setParams was never called,
        // alongside two fixed picture parameters.
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("cityCode", cityCode));
        list.add(new BasicNameValuePair("commodities", commodities));
        list.add(new BasicNameValuePair("picType", "0"));
        list.add(new BasicNameValuePair("picLocation", "2"));
        list.add(new BasicNameValuePair("picWidth", picWidth));
        list.add(new BasicNameValuePair("picHeight", picHeight));
        return list;

    }

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        // The cast assumes the base task delivers a JSONObject. Any other type throws
        // ClassCastException here, while null passes through to parseResult.
        return parseResult((JSONObject) obj);
    }

    public SuningNetResult parseResult(JSONObject object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 16817, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // An empty reply is reported through ErrorReporter under the favorite tags and becomes a
        // failed result with an empty string as data, so callers never receive a null loader.
        if (object == null) {
            ErrorReporter.report(MainActivity.class, "tk_sy_cms_favorite", "tk_sy_cms_favorite_data_space", "首页_首页联合获取商品详细接口_无数据");
            return new BasicNetResult(false, "");
        }
        FloorGoodsLoader loader = new FloorGoodsLoader(object, extraInfo, extraFlag);
        return new BasicNetResult(true, loader);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 16818, new Class[]{SuningNetError.class}, SuningNetResult.class);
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
