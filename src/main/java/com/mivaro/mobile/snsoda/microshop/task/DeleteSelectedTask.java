/*
 * Asks myselected/deleteMySelectedCommodity.json to remove one selected commodity by id and
 * reports only whether the call worked. setCommodityId must run before the request body is built.
 * onNetResponse then hands the JSON reply to parseResponse, which checks the head block and
 * nothing else. getUrl, getRequestBody, parseResponse and onNetErrorResponse each let PatchProxy
 * answer first and fall back to their own body otherwise.
 */
package com.mivaro.mobile.snsoda.microshop.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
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
 * 删除已选商品接口
 */
public class DeleteSelectedTask extends SuningJsonTask {
    /**
     * Static, so a value assigned here affects every DeleteSelectedTask instance at once.
     */
    public static ChangeQuickRedirect patchRedirect;
    private String commodityId;
    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }


    /**
     * The id is stored as given and read later by getRequestBody, so setting it again before the
     * request is built replaces the earlier id.
     */
    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19665, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            // The commodity id is the only field sent, and it travels under the key "id".
            nameValuePairList.add(new BasicNameValuePair("id", commodityId));
            return nameValuePairList;
        }
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19664, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
                return UrlConfig.sumfsUrl + "myselected/deleteMySelectedCommodity.json";
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * No data block is read: a head with successFlg "1" is enough, and the success result carries
     * no payload. For example, {"head":{"successFlg":"1"}} gives a success, while {"head":{}}
     * gives a failure with an empty message because both optString calls return "".
     */
    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 19666, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        BasicNetResult basicNetResult;
        // A null reply and a reply without a head object both fail with no message.
        if (json == null) {
            basicNetResult = new BasicNetResult(false);
            return basicNetResult;
        } else {
            JSONObject head = json.optJSONObject("head");
            if (head == null) {
                basicNetResult = new BasicNetResult(false);
                return basicNetResult;
            } else if (!"1".equals(head.optString("successFlg"))) {
                basicNetResult = new BasicNetResult(false, head.optString("errorMsg"));
                return basicNetResult;
            } else {
                return new BasicNetResult(true);
            }
        }

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 19667, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        } else {
            // Transport errors map to a failed result with an empty message, so callers cannot
            // tell them apart by text from a head failure that lacks errorMsg.
            return new BasicNetResult(false, "");
        }
    }
}
