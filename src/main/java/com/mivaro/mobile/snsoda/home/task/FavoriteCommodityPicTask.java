/*
 * Requests picture info for favorited commodities and merges it with the commodity list into one
 * filtered group. setParams supplies the query values and setFlag the filter switch, and both must
 * be set before the request is built or the reply parsed. The reply's cmmdty and cmmdtyPic objects
 * are linked by a CommodityListFactory, then narrowed by filterByName using the flag.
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
import com.mivaro.mobile.snsoda.bean.CommodityGroup;
import com.mivaro.mobile.snsoda.bean.CommodityListFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 拿收藏列表
 * 商品的图片
 *
 */
public class FavoriteCommodityPicTask extends SuningJsonTask {
    private String cityCode;
    private String commodities;
    private String picWidth;
    private String picHeight;
    /**
     * Stays false when setFlag is never called, and is passed straight to filterByName during
     * parsing.
     */
    private boolean flag;
    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Width and height are strings sent unchanged as picWidth and picHeight. commodities is
     * likewise a single string, not a list.
     */
    public void setParams(String cityCode, String commodities, String picWidth, String picHeight) {
        this.cityCode = cityCode;
        this.commodities = commodities;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }


    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/favoriteCmmdtyPic.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("commodities", commodities));
        // picType and picLocation are fixed at "0" and "2" for every request; only the four set
        // values vary.
        params.add(new BasicNameValuePair("picType", "0"));
        params.add(new BasicNameValuePair("picLocation", "2"));
        params.add(new BasicNameValuePair("picWidth", picWidth));
        params.add(new BasicNameValuePair("picHeight", picHeight));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject result) {
        if(result == null){
            return new BasicNetResult(false);
        }
        // TextUtils.equals accepts null, and optString returns "" for a missing code, so any reply
        // without code "1" fails.
        if(!TextUtils.equals("1",result.optString("code"))){
            return new BasicNetResult(false);
        }
        JSONObject cmmdty = result.optJSONObject("cmmdty");
        JSONObject cmmdtyPic = result.optJSONObject("cmmdtyPic");
        CommodityListFactory factory = new CommodityListFactory();
        CommodityGroup g = factory.createLinkedGroup(cmmdty, cmmdtyPic);
        // The value returned by filterByName is cast back to CommodityGroup, so any other return
        // type throws ClassCastException here.
        g = (CommodityGroup) g.filterByName(flag);
        return new BasicNetResult(true,g);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }


}
