/*
 * Requests the coupon list for one group. The caller's net-task result listener is registered in
 * the constructor and receives the result as it arrives, parsed as CouponListEntity, with no
 * unwrapping here. post sets the group id and starts the request.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean.CouponListEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw base type, so getModuleClass and the result carry no compile-time type.
 */
public class CouponListProcessor extends BaseGroupJsonTask {
    private Context context;
    /**
     * Holds "" until post sets a group.
     */
    private String groupId = "";

    public CouponListProcessor(Context context, SuningNetTask.OnResultListener listener) {
        this.context = context;
        setOnResultListener(listener);
    }

    @Override
    public Class getModuleClass() {
        return CouponListEntity.class;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getCouponListUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        list.add(new BasicNameValuePair("groupId", groupId));
        // appCode and sessionAppCode are filled from the same config value.
        list.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        list.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return list;
    }

    public void post(String groupId) {
        // Must be set before execute, because getRequestBody reads this field when the request is
        // built.
        this.groupId = groupId;
        execute();
    }
}
