package com.mivaro.mobile.base.task.helper;

import android.content.Context;

import com.mivaro.mobile.base.config.BaseUrlConfig;
import com.mivaro.mobile.base.task.bean.AdSlotResponse;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the union ad server for the ads of one ad slot. The result's data is the AdSlotResponse;
 * which list it fills (feed, banner, affiliate items or keyword ads) is the slot's ad type, given
 * by the server. create is the home slot, createAlt the home's second slot, forSearchPage the
 * search page's slot.
 */
public class TaskHelper extends SuningJsonTask {

    public static final String SLOT_HOME = "home";
    public static final String SLOT_HOME_ALT = "home_alt";
    public static final String SLOT_SEARCH = "search";

    private final String slotId;

    private TaskHelper(String slotId) {
        this.slotId = slotId;
    }

    public static TaskHelper create(Context context) {
        return new TaskHelper(SLOT_HOME);
    }

    public static TaskHelper createAlt(Context context) {
        return new TaskHelper(SLOT_HOME_ALT);
    }

    public static TaskHelper forSearchPage(Context context) {
        return new TaskHelper(SLOT_SEARCH);
    }

    @Override
    public String getUrl() {
        return BaseUrlConfig.unionHostUrl + "/union-api/adSlot/query.do";
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        body.add(new BasicNameValuePair("slotId", slotId));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, AdSlotResponse.fromJson(response));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, 1000, error);
    }
}
