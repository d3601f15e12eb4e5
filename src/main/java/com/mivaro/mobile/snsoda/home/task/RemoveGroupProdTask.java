/*
 * Removes commodities from a group in the current shop and reduces the reply to a success flag.
 * Call setGroupId and setCommodityList before the body is built, since getRequestBody reads both
 * fields along with the shop code from ShopCodeManager. The commodity list is sent exactly as
 * given, with no serialization here. parseResponse succeeds only on code "1" and otherwise carries
 * the server's msg. A network error gives a failed result with an empty message.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoveGroupProdTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object result) {
        JSONObject response = (JSONObject) result;
        return parseResponse(response);
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/rmGroupProd.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        // The shop code is fetched when the body is built, so it reflects the shop current at send
        // time.
        list.add(new BasicNameValuePair("shopCode", ShopCodeManager.getShopCode()));
        list.add(new BasicNameValuePair("groupId", groupId));
        list.add(new BasicNameValuePair("commodityList", commodityList));
        return list;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * Sent verbatim as the commodityList parameter, so the caller must supply it in the form the
     * server expects.
     */
    private String commodityList;
    private String groupId;

    public void setCommodityList(String list) {
        this.commodityList = list;
    }

    public void setGroupId(String id) {
        this.groupId = id;
    }

    public SuningNetResult parseResponse(JSONObject responseObj) {
        if (responseObj == null) {
            return new BasicNetResult(false);
        } else {
            // Only a code of exactly "1" succeeds. Any other value, or a missing code read as "",
            // returns failure with msg.
            if ("1".equals(responseObj.optString("code"))) {
                return new BasicNetResult(true, null);
            } else {
                return new BasicNetResult(false, responseObj.optString("msg"));
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }


}
