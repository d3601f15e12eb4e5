/*
 * The constructor takes all inputs, and getRequestBody sends the three codes as they are plus the
 * group list reduced to one comma-joined id string. The reply becomes a BasicNetResult that never
 * carries data: success only for code "1", a failure with msg for any other code, a bare failure
 * for a missing reply, and a failure with an empty message for a network error.
 */
package com.mivaro.mobile.snsoda.category.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a commodity on the small shop's shelf in the chosen groups (the ticked groups' ids joined
 * by ","; the all-goods group 0 is not sent). Code "1" succeeds; any other fails with the
 * server's msg.
 */
public class ShelvesUpTask extends SuningJsonTask {
    private String shopCode;
    private String commodityCode;
    private String supplierCode;
    /**
     * Kept by reference and read only when the body is built, so changes the caller makes to the
     * list before then are what gets sent.
     */
    private List<TabItemBean> groups;

    public ShelvesUpTask(String shopCode, String commodityCode, String supplierCode, List<TabItemBean> groups) {
        this.shopCode = shopCode;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.groups = groups;
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/shelvesUp.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null entries and the group with id 0 are skipped; for example, groups with ids 0, 12 and
        // 15 give "12" and "15", while a null list, an empty list or one holding only group 0
        // gives an empty list.
        List<String> groupIds = new ArrayList<>();
        if (groups != null) {
            for (TabItemBean group : groups) {
                if (group != null && group.getGroupId() != 0) {
                    groupIds.add(String.valueOf(group.getGroupId()));
                }
            }
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("shopCode", shopCode));
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        // TextUtils.join puts commas only between entries, so the example above sends "12,15" and
        // an empty list sends an empty string.
        params.add(new BasicNameValuePair("groupIds", TextUtils.join(",", groupIds)));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // A missing reply fails without any message, whereas the network-error path sets an empty
        // one.
        if (json == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(json.optString("code"))) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        return new BasicNetResult(true);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
