/*
 * Requests one page of received coupon records. The constructor fixes the page index and size,
 * getRequestBody sends both as strings, and parseResponse wraps any non-null JSON reply whole in a
 * VolumeRecordItemListBean. Null replies and network errors both become failures.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.mine.bean.VolumeRecordItemListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CouponReceiveTask extends SuningJsonTask {
    /**
     * Sent as "pageIndex"; whether pages start at 0 or 1 is not decided here.
     */
    private int pageIndex;
    private int size;

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        return parseResponse((JSONObject) obj);
    }

    /**
     * Both values are kept as given, with no range check, so zero or negative numbers reach the
     * request unchanged.
     */
    public CouponReceiveTask(int pageIndex, int size) {
        this.pageIndex = pageIndex;
        this.size = size;
    }


    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "tuikeMemberMarket/couponRecive.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Concatenating with "" turns each int into decimal text, so page 2 of size 10 sends
        // pageIndex=2 and size=10.
        nameValuePairs.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        nameValuePairs.add(new BasicNameValuePair("size", size + ""));
        return nameValuePairs;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        // No status field is checked, so a non-null error reply is also reported as success.
        VolumeRecordItemListBean itemListBean = new VolumeRecordItemListBean(json);
        return new BasicNetResult(true, itemListBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
