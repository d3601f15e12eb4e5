/*
 * Loads the personal-bespoke commodity list for a channel, one page at a time. setParams stores
 * the picture dimensions, channel and paging values. getRequestBody adds the current city code and
 * sends them. onNetResponse passes the reply to parseResponse, which builds a
 * HomePrivateCommoditiesBean. Network errors become a plain failed result with no message.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.HomePrivateCommoditiesBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人定制接口
 *
 */
public class PersonalBespokeTask extends SuningJsonTask {

    /**
     * Width and height are kept as strings and sent unchanged, unlike the int picture size used by
     * the category tasks.
     */
    private String picWidth;
    private String picHeight;
    private String channelCode;
    private int pageIndex;
    private int pageSize;

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    /**
     * The argument order is width, height, channel, page index, page size; swapping the first two
     * strings still compiles but swaps the picture dimensions.
     */
    public void setParams(String picWidth, String picHeight, String channelCode, int pageIndex, int pageSize) {
        this.picHeight = picHeight;
        this.picWidth = picWidth;
        this.channelCode = channelCode;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuike/homepage/personalBespoke.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<NameValuePair>();
        requestBody.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        requestBody.add(new BasicNameValuePair("channelCode", channelCode));
        requestBody.add(new BasicNameValuePair("picWidth", picWidth));
        requestBody.add(new BasicNameValuePair("picHeight", picHeight));
        requestBody.add(new BasicNameValuePair("pageIndex", pageIndex +""));
        // The page size field goes out under the key "size", not "pageSize".
        requestBody.add(new BasicNameValuePair("size", pageSize + ""));
        requestBody.add(new BasicNameValuePair("picLocation", "1"));
        return requestBody;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        // A null reply fails with an empty message; any other reply counts as success without
        // checking a code field, and HomePrivateCommoditiesBean reads its content.
        if (response == null) {
            return new BasicNetResult(false, "");
        } else {
            HomePrivateCommoditiesBean bean = new HomePrivateCommoditiesBean(response);
            return new BasicNetResult(true, bean);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Unlike the other failure paths in these tasks, this result carries no message argument.
        return new BasicNetResult(false);
    }
}
