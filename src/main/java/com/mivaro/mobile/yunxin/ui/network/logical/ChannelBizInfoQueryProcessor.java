/*
 * Packs the chat-entry fields into an ordered parameter map and hands it to ChannelBizQueryHelper,
 * together with the configured query URL, the handler and connectBean. The helper posts it and
 * reports to the handler. The products entity is the only argument turned into JSON; every other
 * argument is sent as the string given.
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
 * Finds the service channel for a chat opened with its business information (queue, group, store,
 * location, delivery). The handler gets 458755 with the chat's ChannelBizInfoEntity, or 458756
 * when no channel was found.
 */
public class ChannelBizInfoQueryProcessor {
    private Context context;
    private Handler handler;
    /**
     * Handed to the helper, which fills this entity with the channel found when it is not null and
     * creates a fresh one when it is.
     */
    private ChannelBizInfoEntity connectBean;

    public ChannelBizInfoQueryProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void get(String customerId, String customerNo, String channelId, ProductsInfoEntity products, String entry, String orderNo, String sceneCode, String ebuyChannel, String pageCode, String queueId, String groupId, String storeCode, String locationInfo, String trackCode, String deliveryCode, String memo, String supportFlag, String cmmdtyInfo, String orderState, String ifQueue, String custLevel) {
        // LinkedHashMap keeps the order of the puts, so the fields reach the task in the order
        // listed here; null arguments are stored as null values.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("customerId", customerId);
        params.put("customerNo", customerNo);
        params.put("channelId", channelId);
        // A null products becomes an empty string, not the word null.
        params.put("products", ChannelBizQueryHelper.productsJson(products));
        params.put("entry", entry);
        params.put("orderNo", orderNo);
        params.put("sceneCode", sceneCode);
        params.put("ebuyChannel", ebuyChannel);
        params.put("pageCode", pageCode);
        params.put("queueId", queueId);
        params.put("groupId", groupId);
        params.put("storeCode", storeCode);
        params.put("locationInfo", locationInfo);
        params.put("trackCode", trackCode);
        params.put("deliveryCode", deliveryCode);
        params.put("memo", memo);
        params.put("supportFlag", supportFlag);
        params.put("cmmdtyInfo", cmmdtyInfo);
        params.put("orderState", orderState);
        params.put("ifQueue", ifQueue);
        params.put("custLevel", custLevel);
        ChannelBizQueryHelper.query(context, YunxinChatConfig.getInstance(context).getChannelBizInfoQueryUrl(), params, handler, connectBean);
    }
}
