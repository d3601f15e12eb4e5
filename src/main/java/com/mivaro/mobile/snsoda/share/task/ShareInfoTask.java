/*
 * Requests a commodity's mini-program share data by GET and fills it into the MiniProgramInfo the
 * caller passed in, which also becomes the success result's data. The commodity and supplier codes
 * come through the constructor. The request id, status, coupon code and treasure flag come through
 * setters, which have to be called before the request body is built. A response counts as success
 * only when it has a head whose successFlg is "1" and a data object; every other case returns a
 * failed result.
 */
package com.mivaro.mobile.snsoda.share.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 易购商品分享信息: the mini-program share of a commodity (title, page path, picture, text). The
 * answer is written into the MiniProgramInfo the caller hands in, which is also the result's data.
 */
public class ShareInfoTask extends SuningJsonTask {
    private String commodityCode;
    private String supplierCode;
    /**
     * Owned by the caller and changed in place; only a successful response writes to it.
     */
    private MiniProgramInfo shareInfo;
    private String requestId;
    private String commodityStatus;
    private String couponCode;
    private String treasureFlag;

    public ShareInfoTask(String commodityCode, String supplierCode, MiniProgramInfo shareInfo) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.shareInfo = shareInfo;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCommodityStatus(String commodityStatus) {
        this.commodityStatus = commodityStatus;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setTreasureFlag(String treasureFlag) {
        this.treasureFlag = treasureFlag;
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuike/share/queryMiniProgramShareInfo.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Each of the six parameters is added even when its field was never set, in which case its
        // value is null.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("requestId", requestId));
        params.add(new BasicNameValuePair("commodityStatus", commodityStatus));
        params.add(new BasicNameValuePair("couponCode", couponCode));
        params.add(new BasicNameValuePair("treasureFlag", treasureFlag));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // Only this case carries the server's errorMsg; the failures above, for a missing object,
        // carry no message.
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // optString yields an empty string for an absent key, so each of these four fields is
        // overwritten, with "" when the server omits it.
        shareInfo.setTitle(data.optString("title"));
        shareInfo.setPath(data.optString("path"));
        shareInfo.setImageUrl(data.optString("imageUrl"));
        shareInfo.setDescription(data.optString("description"));
        // Unlike the other fields, userName is written only when the key exists, so a value the
        // caller set beforehand survives a response without it.
        if (data.has("userName")) {
            shareInfo.setUserName(data.optString("userName"));
        }
        return new BasicNetResult(true, shareInfo);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
