package com.mivaro.mobile.yunxin.depend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.yunxin.activity.ChatActivity;
import com.mivaro.mobile.yunxin.activity.NewsListActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.UnRegisterDeviceBusiness;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

/**
 * What the host app calls on the yunxin module: open the message centre or a customer-service
 * chat, log the IM in and out, and read the unread count.
 */
public class YunXinUtils {

    private static final String TAG = "YunXinUtils";

    /**
     * Opens the message centre (the page PluginRouter's page 9001 names).
     */
    public static void launchNewsListActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewsListActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the chat with the app's default customer-service channel.
     */
    public static void launchChatActivityByChannelId(Context context) {
        launchChat(context, null);
    }

    /**
     * Opens the default customer-service chat with the product the user asks about.
     */
    public static void launchChatActivityByChannelId(Context context, BaseBean baseBean) {
        launchChat(context, baseBean);
    }

    /**
     * Opens the customer-service chat from a product page; the product goes with it.
     */
    public static void launchChatActivityByChannelIds(Context context, BaseBean baseBean) {
        launchChat(context, baseBean);
    }

    private static void launchChat(Context context, BaseBean baseBean) {
        if (context == null) {
            SuningLog.w(TAG, "_fun#launchChat:context is null");
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("comeFrompage", "default");
        intent.putExtra("channelId", YunXinConfig.getInstance().getChannerID());
        // The product detail page hands its product; other beans open a chat without one.
        if (baseBean instanceof ProductDetailBean) {
            ProductDetailBean product = (ProductDetailBean) baseBean;
            intent.putExtra("productCode", product.getCommodityCode());
            intent.putExtra("productName", product.getCommodityName());
            intent.putExtra("productPrice", product.getCommodityPrice());
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Logs the IM in for the current user: starts the chat service, which runs the session auth
     * and opens the socket.
     */
    public static void login(Context context) {
        if (context == null || !YXUserService.getInstance().isLogin()) {
            return;
        }
        ConnectionManager.getInstance().setUserDisable(false);
        ActivityJumpUtils.startChatService(context);
    }

    /**
     * Logs the IM out: unregisters this device for the user's pushes, closes the socket, forgets
     * the session and queued messages, and stops the chat service.
     */
    public static void logout(Context context, String userId) {
        if (context == null) {
            return;
        }
        SuningLog.i(TAG, "_fun#logout:userId = " + userId);
        YXBaseChatService service = YXBaseChatService.getInstance();
        if (service != null && service.getBusiness("0072") instanceof UnRegisterDeviceBusiness) {
            ((UnRegisterDeviceBusiness) service.getBusiness("0072")).unRegisterDevice();
        }
        ChatManager.getInstance().clearResendPacket();
        ConnectionManager.getInstance().release();
        ConnectionManager.getInstance().clearSessionInfo();
        YunxinChatConfig.getInstance(context).setUserInfo(null);
        if (service != null) {
            service.stopSelf();
        }
    }

    /**
     * Unread messages of every conversation of the current user (0 when nobody is logged in).
     */
    public static int queryUnreadMessageNum(Context context) {
        if (context == null || TextUtils.isEmpty(YXUserService.getInstance().getUserId())) {
            return 0;
        }
        return DataBaseManager.queryAllUnreadMsgCount(context);
    }
}
