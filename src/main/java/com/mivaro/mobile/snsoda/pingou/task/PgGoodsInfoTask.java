/*
 * Asks for the activity info of several goods at once, sending the activity ids given to
 * setCodeSupplier as "actIds". It returns a map from each activity id to its PgGoodItemBean. A
 * null response fails without a message, a code other than "1" fails with "msg", and a network
 * error fails with an empty message.
 */
package com.mivaro.mobile.snsoda.pingou.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.PgGoodItemBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The group-buying activities of goods ("-"-joined activity ids); the data is a HashMap of
 * PgGoodItemBean keyed by activity id.
 */
public class PgGoodsInfoTask extends SuningJsonTask {
    /**
     * Sent as the "actIds" parameter; it must be set before the request body is built.
     */
    private String codeSupplier;

    public void setCodeSupplier(String codeSupplier) {
        this.codeSupplier = codeSupplier;
    }

    @Override
    public String getUrl() {
        return UrlConfig.pguaUrl + "pgs/actGoodsInfo.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("actIds", codeSupplier));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(json.optString("code"))) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        HashMap<String, PgGoodItemBean> goods = new HashMap<>();
        // Here "data" is an array, not an object. When it is missing, the loop does nothing and
        // the result is an empty map, which still counts as a success.
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                PgGoodItemBean bean = new PgGoodItemBean(item);
                // Items that share an activity id overwrite each other, so the last one in the
                // array wins. For example, two items with id "A" leave only the second.
                goods.put(bean.getActId(), bean);
            }
        }
        return new BasicNetResult(true, goods);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
