/*
 * Fetches coupon lists from one of two configured URLs and hands them to a callback. Both post
 * overloads build a parameter map and call query with a URL from YunxinChatConfig and a fromPlugin
 * flag. query runs a CouponTask whose listener turns the answer's couponList array into CouponObj
 * items with Gson. The flag travels unchanged to success or failure, so one callback can tell the
 * two sources apart.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.CouponTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The coupons the coupon picker lists: the product's coupons in a store's chat (fromPlugin
 * false) or the member's own coupons (fromPlugin true). The answer's data carries "couponList".
 */
public class CouponsProcessor {
    private Context context;
    private CouponsProcessorBack callBack;

    public interface CouponsProcessorBack {
        void success(List<Template2MsgEntity.CouponObj> couponList, boolean fromPlugin);

        void failure(String msg, boolean fromPlugin);
    }

    public CouponsProcessor(Context context, CouponsProcessorBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /** The coupons of the product in the store the chat is with. */
    public void post(String chatId, String storeId, String productId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("chatId", chatId);
        params.put("storeId", storeId);
        params.put("productId", productId);
        query(YunxinChatConfig.getInstance(context).getChatCouponListUrl(), params, false);
    }

    /** The member's own coupons. */
    public void post(String memberId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", memberId);
        query(YunxinChatConfig.getInstance(context).getMemberCouponListUrl(), params, true);
    }

    /**
     * fromPlugin is final so the anonymous listener can capture it; the same callback field serves
     * both kinds of request.
     */
    private void query(String url, Map<String, String> params, final boolean fromPlugin) {
        CouponTask task = new CouponTask(context, url);
        task.setParams(params);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // With no callback the answer is dropped before any parsing.
                if (callBack == null) {
                    return;
                }
                // A null result, another result type and an unsuccessful one all become the same
                // failure with a fixed user-facing message.
                if (!(result instanceof CommonNetResult) || !result.isSuccess()) {
                    callBack.failure("优惠券获取失败，请稍后重试", fromPlugin);
                    return;
                }
                JSONObject data = (JSONObject) result.getData();
                JSONArray array = data == null ? null : data.optJSONArray("couponList");
                // A missing data object or a missing couponList gives an empty list, not null, so
                // success receives a list even when the server sent none; for example, data {}
                // yields an empty list.
                List<Template2MsgEntity.CouponObj> coupons = array == null ? new ArrayList<Template2MsgEntity.CouponObj>()
                        : new Gson().<List<Template2MsgEntity.CouponObj>>fromJson(array.toString(),
                        new TypeToken<List<Template2MsgEntity.CouponObj>>() {
                        }.getType());
                callBack.success(coupons, fromPlugin);
            }
        });
        task.execute();
    }
}
