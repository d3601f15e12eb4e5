/*
 * Obtains a short share URL for a commodity. setRequestParams and setDataFlowId fill the fields,
 * and getRequestBody always sends three codes, adding store, keyword and dataFlowId only when they
 * are non-empty. parseResponse walks the reply through "head" and then "data". On success the
 * result carries the short URL string; when head reports failure it carries the server's errorMsg;
 * otherwise it has no payload.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import android.text.TextUtils;
import android.util.Base64;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取商品分享短链接
 */
public class ShortUrlTask extends SuningJsonTask {
    private String supplierCode;
    private String commodityCode;
    private String activityId;
    private String dataFlowId;
    private String storeCode;
    private String keyWord;

    public void setDataFlowId(String dataFlowId) {
        this.dataFlowId = dataFlowId;
    }

    /**
     * Arguments come store first, then commodity, supplier, activity and keyword; dataFlowId has
     * its own setter.
     */
    public void setRequestParams(String storeCode, String commodityCode, String supplierCode,
                                 String activityId,String keyWord) {
        this.storeCode = storeCode;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.activityId = activityId;
        this.keyWord = keyWord;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // Unlike InternalShareLinkTask, which joins the same sumfsUrl with "/internalC/...", this
        // path has no leading slash, so the joined URL depends on how sumfsUrl ends.
        return UrlConfig.sumfsUrl + "tuike/commodity/queryCommodityShortUrl.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("commodityCode", commodityCode));
        list.add(new BasicNameValuePair("supplierCode", supplierCode));
        list.add(new BasicNameValuePair("activityId", activityId));
        if (!TextUtils.isEmpty(storeCode)) {
            list.add(new BasicNameValuePair("storeCode", storeCode));
        }
        if (!TextUtils.isEmpty(keyWord)) {
            list.add(new BasicNameValuePair("businessType", "1"));
            // The keyword is encoded the same way as in PromotionShareLinkTask, with
            // Base64.DEFAULT and a trailing newline, and it also sets businessType to "1".
            list.add(new BasicNameValuePair("keyWord", Base64.encodeToString(keyWord.getBytes(), Base64.DEFAULT)));
        }
        if (!TextUtils.isEmpty(dataFlowId)) {
            list.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    public SuningNetResult parseResponse(JSONObject jsonObject){
        if (jsonObject == null){
            return new BasicNetResult(false);
        }
        JSONObject headObj = jsonObject.optJSONObject("head");
        if (headObj == null){
            return new BasicNetResult(false);
        }
        // successFlg must be "1"; optString turns a numeric 1 into "1" as well. On any other
        // value, the errorMsg text becomes the failure message, or "" if it is absent.
        if (!"1".equals(headObj.optString("successFlg"))){
            return new BasicNetResult(false,headObj.optString("errorMsg"));
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // A present, non-null shortUrl succeeds even when it is empty: {"shortUrl":""} returns
        // true with "". An absent key or a JSON null fails.
        if (!data.isNull("shortUrl")) {
            return new BasicNetResult(true, data.optString("shortUrl"));
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
