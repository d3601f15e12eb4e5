package com.mivaro.mobile.snsoda.suxiaopu.network;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemListBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads a shop's group list by GET and returns it as a TabItemListBean. The constructor stores the
 * shop code, getUrl places it in the path, and no form pairs are sent. The JSON reply goes from
 * onNetResponse to parseResponse. There, a top-level "code" other than "1" gives a failed result
 * carrying "msg", and "1" gives a successful result with the bean. A transport error gives a
 * failed result with an empty message.
 */
public class ShopGroupTask extends SuningJsonTask {

    private String shopCode;

    public ShopGroupTask(String shopCode) {
        // An empty or null shop code is replaced by "", so the path becomes "qShopGroup--v3-.htm".
        if (TextUtils.isEmpty(shopCode)){
            this.shopCode = "";
        }else {
            this.shopCode = shopCode;
        }
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        // The code sits between the dashes, e.g. "S01" gives
        // "xiaopu/public/qShopGroup-S01-v3-.htm".
        String url = UrlConfig.xiaopuUrl + MessageFormat.format("xiaopu/public/qShopGroup-{0}-v3-.htm",shopCode);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        // Null is returned and the empty list is discarded, so the URL carries the whole request.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        } else if (!"1".equals(jsonObject.optString("code"))) {
            // optString makes a missing "code" read as "", which fails this check just as a wrong
            // value does.
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        // The bean is built from the full reply object rather than from its "data" member.
        TabItemListBean bean = new TabItemListBean(jsonObject);
        return new BasicNetResult(true,bean);
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }
}
