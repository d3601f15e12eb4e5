/*
 * Sends the order-based entry fields, with the configured order-number query URL, through
 * ChannelBizQueryHelper, which answers the handler. Unlike the business-info processor it takes
 * the entry entity in its constructor, so the caller's object is the one filled with the found
 * channel and returned in the 458755 message.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the service channel for a chat opened on an order number. The handler gets 458755 with the
 * chat's ChannelBizInfoEntity, or 458756 when no channel was found.
 */
public class ChannelInfoQueryByOrderNumProcessor {
    private Context context;
    private Handler handler;
    private ChannelBizInfoEntity connectBean;

    /**
     * connectBean may be null, in which case the helper creates a new entity for each answer.
     */
    public ChannelInfoQueryByOrderNumProcessor(Context context, Handler handler, ChannelBizInfoEntity connectBean) {
        this.context = context;
        this.handler = handler;
        this.connectBean = connectBean;
    }

    public void get(String customerId, String customerNo, String channelId, ProductsInfoEntity products, String entry, String orderNo, String sceneCode, String ebuyChannel, String pageCode, String cmmdtyInfo, String custLevel, String orderState) {
        // An ordered map keeps the twelve fields in the order put here; products alone is
        // converted, to JSON or to an empty string when null.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("customerId", customerId);
        params.put("customerNo", customerNo);
        params.put("channelId", channelId);
        params.put("products", ChannelBizQueryHelper.productsJson(products));
        params.put("entry", entry);
        params.put("orderNo", orderNo);
        params.put("sceneCode", sceneCode);
        params.put("ebuyChannel", ebuyChannel);
        params.put("pageCode", pageCode);
        params.put("cmmdtyInfo", cmmdtyInfo);
        params.put("custLevel", custLevel);
        params.put("orderState", orderState);
        ChannelBizQueryHelper.query(context, YunxinChatConfig.getInstance(context).getChannelInfoQueryByOrderNumUrl(), params, handler, connectBean);
    }
}
