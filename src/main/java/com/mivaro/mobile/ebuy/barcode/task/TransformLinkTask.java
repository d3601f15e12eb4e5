package com.mivaro.mobile.ebuy.barcode.task;

import com.mivaro.mobile.ebuy.barcode.model.GoodsInfo;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the product a shared link (e.g. copied to the clipboard) points to; the answer is the
 * product (GoodsInfo) or no data when the text holds no product link.
 */
public class TransformLinkTask extends BaseJsonTask {

    private String link = "";
    private String cityCode = "";
    private String requestParam = "";

    /**
     * The text holding the link, cut to at most maxLength characters.
     */
    public void setLink(String text, int maxLength) {
        if (text == null) {
            text = "";
        }
        link = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisRootUrl + "/supis-web/convert/gateway/transformLink.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("link", link));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("requestParam", requestParam));
        return params;
    }

    @Override
    public Object parseData(JSONObject data) {
        return new GoodsInfo(data);
    }
}
