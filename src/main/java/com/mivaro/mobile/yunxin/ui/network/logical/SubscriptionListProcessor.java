/*
 * Fetches one page of the customer's subscription accounts from the configured subscription-list
 * URL and passes it to a listener. post sends the customer code, page number and page size as
 * strings through a CouponTask. The listener parses the answer's subscriptionList array into
 * SubscriptionListEntity items with Gson.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.CouponTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of the subscription accounts a customer follows; the listener gets them, or null when
 * the request failed. The answer's data carries "subscriptionList".
 */
public class SubscriptionListProcessor {
    private Context context;
    private SubscriptionListListener listener;

    public interface SubscriptionListListener {
        void onResult(List<SubscriptionListEntity> results);
    }

    public SubscriptionListProcessor(Context context, SubscriptionListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post(String customerCode, int pageNo, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("customerCode", customerCode);
        // Page values go out as decimal strings: pageNo 2 and pageSize 20 become "2" and "20". No
        // range check is made here.
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        CouponTask task = new CouponTask(context, YunxinChatConfig.getInstance(context).getSubscriptionListUrl());
        task.setParams(params);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener == null) {
                    return;
                }
                // A failure and a wrong result type both give null.
                if (!(result instanceof CommonNetResult) || !result.isSuccess()) {
                    listener.onResult(null);
                    return;
                }
                JSONObject data = (JSONObject) result.getData();
                JSONArray array = data == null ? null : data.optJSONArray("subscriptionList");
                // Unlike the coupon lookup, a missing data object or array also gives null rather
                // than an empty list, so null here means either a failure or no list at all; an
                // empty array [] gives an empty list.
                listener.onResult(array == null ? null : new Gson().<List<SubscriptionListEntity>>fromJson(array.toString(),
                        new TypeToken<List<SubscriptionListEntity>>() {
                        }.getType()));
            }
        });
        task.execute();
    }
}
