/*
 * Supplies the row of quick labels shown under a chat, handles taps on them, and keeps the stored
 * labels in step with the server. getChatLabel reads labels that DataBaseManager stored for a
 * custNo and channelId. Only when none are stored and isSNYG holds does it fall back to the
 * built-in lists of getLocalLabel. pullChatLabel and both doQueryRobotLabels overloads replace a
 * channel's stored labels: they delete first, insert the new ones on a TaskManager task, then send
 * a RefreshChatLabelEvent through notifyChat. clickChatLabel chooses between a page route, a web
 * view and a robot event, based on the label's labelAttr.
 */
package com.mivaro.mobile.yunxin.ui.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotFirstLoadResult;
import com.mivaro.mobile.yunxin.ui.network.logical.RobotFirstLoadProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.RefreshChatLabelEvent;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @className ChatLabelManager
 * @description 聊天底部标签管理
 */

public class ChatLabelManager {

    private static final String TAG = "ChatLabelManager";

    /**
     * Passed to PatchProxy.proxy at the top of every method here. Whenever the proxy reports
     * isSupported, its result is returned, or the void method returns, instead of the body below
     * running.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lazily created by getInstance. The fallback caches below live on this one object, so every
     * caller shares them.
     */
    private static ChatLabelManager instance;

    /**
     * Fallback labels for shopType "2" (see isCShop). Built on first request and rebuilt when
     * custNo or channelId changes; otherwise the same list object is returned.
     */
    private List<ChatLabelEntity> shLabels;
    /**
     * The custNo and channelId that the current shLabels list was built for.
     */
    private String shCustNo;
    private String shChannelId;

    /**
     * Fallback labels for every other shopType, cached the same way.
     */
    private List<ChatLabelEntity> zyLabels;
    /**
     * The custNo and channelId that the current zyLabels list was built for.
     */
    private String zyCustNo;
    private String zyChannelId;

    /**
     * Double-checked creation. The unlocked null test skips locking once the instance exists, and
     * the second test inside the class lock stops two threads that both saw null from each
     * building one.
     */
    public static ChatLabelManager getInstance() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 30845, new Class[]{}, ChatLabelManager.class);
        if (patchProxy.isSupported) {
            return (ChatLabelManager) patchProxy.result;
        }
        if (instance == null) {
            synchronized (ChatLabelManager.class) {
                if (instance == null) {
                    instance = new ChatLabelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null in three cases: context is null, the robot-label switch is off, or nothing is
     * stored and isSNYG is false. A non-null result is either the stored labels or a cached
     * fallback list that later calls also receive, so a caller changing it changes the cache.
     */
    public List<ChatLabelEntity> getChatLabel(Context context, String shopType, String custNo, String channelId) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context, shopType, custNo, channelId}, this, changeQuickRedirect, false, 30846,
                new Class[]{Context.class, String.class, String.class, String.class}, List.class);
        if (patchProxy.isSupported) {
            return (List<ChatLabelEntity>) patchProxy.result;
        }
        if (context == null) {
            return null;
        }
        // This switch gates the database read as well as the fallback, so with it off no labels
        // are shown at all.
        boolean isSNSC = YunXinSwitch.getConfigNeedShowRobotLabel(context);
        if (!isSNSC) {
            return null;
        }
        // Stored labels take priority over the built-in ones. An empty stored result is treated
        // like null and falls through to the isSNYG check.
        List<ChatLabelEntity> labels = DataBaseManager.queryChatLabel(context, custNo, channelId);
        SuningLog.w(TAG, "fun#getChatLabel :" + labels);
        if (labels != null && labels.size() > 0) {
            return labels;
        }
        boolean isSnyg = YunXinSwitch.isSNYG();
        if (!isSnyg) {
            return null;
        }
        // Example: shopType "2" with nothing stored gives the five-entry shLabels list, and any
        // other shopType, null included, gives zyLabels.
        return getLocalLabel(context, shopType, custNo, channelId);
    }

    /**
     * The cached list keeps the config URLs from the call that built it, and is rebuilt when
     * custNo or channelId differ from that call.
     */
    private List<ChatLabelEntity> getLocalLabel(Context context, String shopType, String custNo, String channelId) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context, shopType, custNo, channelId}, this, changeQuickRedirect, false, 30847,
                new Class[]{Context.class, String.class, String.class, String.class}, List.class);
        if (patchProxy.isSupported) {
            return (List<ChatLabelEntity>) patchProxy.result;
        }
        SuningLog.w(TAG, "fun#getLocalLabel type:" + shopType);
        // Both lists hold five entries and share four of them. The zy list puts one extra label
        // first, and the sh list adds one extra label last.
        if (!isCShop(shopType)) {
            // TextUtils.equals treats two nulls as equal, so a repeat call with null custNo and
            // channelId reuses the list. A change in either value rebuilds the list and overwrites
            // the remembered pair.
            if (zyLabels == null || !TextUtils.equals(zyCustNo, custNo) || !TextUtils.equals(zyChannelId, channelId)) {
                zyCustNo = custNo;
                zyChannelId = channelId;
                zyLabels = new ArrayList<ChatLabelEntity>();
                zyLabels.add(new ChatLabelEntity(custNo, channelId, "贵就赔", "", "", YunxinChatConfig.getInstance(context).getGjpUrl(), "", 0));
                zyLabels.add(new ChatLabelEntity(custNo, channelId, "修改订单", "", "1034", "", "", 0));
                zyLabels.add(new ChatLabelEntity(custNo, channelId, "物流查询", "", "1034", "", "", 0));
                zyLabels.add(new ChatLabelEntity(custNo, channelId, "退换货", "", "", YunxinChatConfig.getInstance(context).getThhUrl(), "", 0));
                zyLabels.add(new ChatLabelEntity(custNo, channelId, "维修安装", "", "", YunxinChatConfig.getInstance(context).getWxazUrl(), "", 0));
            }
            return zyLabels;
        } else {
            // Same rebuild rule for the shopType "2" cache. It is kept in separate fields, so
            // switching between shop types does not discard the other list.
            if (shLabels == null || !TextUtils.equals(shCustNo, custNo) || !TextUtils.equals(shChannelId, channelId)) {
                shCustNo = custNo;
                shChannelId = channelId;
                shLabels = new ArrayList<ChatLabelEntity>();
                shLabels.add(new ChatLabelEntity(custNo, channelId, "修改订单", "", "1034", "", "", 0));
                shLabels.add(new ChatLabelEntity(custNo, channelId, "物流查询", "", "1034", "", "", 0));
                shLabels.add(new ChatLabelEntity(custNo, channelId, "退换货", "", "", YunxinChatConfig.getInstance(context).getThhUrl(), "", 0));
                shLabels.add(new ChatLabelEntity(custNo, channelId, "维修安装", "", "", YunxinChatConfig.getInstance(context).getWxazUrl(), "", 0));
                shLabels.add(new ChatLabelEntity(custNo, channelId, "交易纠纷", "", "", YunxinChatConfig.getInstance(context).getJyjfUrl(), "", 0));
            }
            return shLabels;
        }
    }

    /**
     * Builds the same entries as getLocalLabel, but into a new list on every call. There is no
     * caching and none of the switch checks of getChatLabel, so the URLs are read from
     * YunxinChatConfig each time.
     */
    public List<ChatLabelEntity> getLocalLabelForH5Dialog(Context context, String shopType, String custNo, String channelId) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{context, shopType, custNo, channelId}, this, changeQuickRedirect, false, 30848,
                new Class[]{Context.class, String.class, String.class, String.class}, List.class);
        if (patchProxy.isSupported) {
            return (List<ChatLabelEntity>) patchProxy.result;
        }
        SuningLog.w(TAG, "fun#getLocalLabel type:" + shopType);
        List<ChatLabelEntity> labels = new ArrayList<ChatLabelEntity>();
        if (!isCShop(shopType)) {
            labels.add(new ChatLabelEntity(custNo, channelId, "贵就赔", "", "", YunxinChatConfig.getInstance(context).getGjpUrl(), "", 0));
            labels.add(new ChatLabelEntity(custNo, channelId, "修改订单", "", "1034", "", "", 0));
            labels.add(new ChatLabelEntity(custNo, channelId, "物流查询", "", "1034", "", "", 0));
            labels.add(new ChatLabelEntity(custNo, channelId, "退换货", "", "", YunxinChatConfig.getInstance(context).getThhUrl(), "", 0));
            labels.add(new ChatLabelEntity(custNo, channelId, "维修安装", "", "", YunxinChatConfig.getInstance(context).getWxazUrl(), "", 0));
        } else {
            labels.add(new ChatLabelEntity(custNo, channelId, "修改订单", "", "1034", "", "", 0));
            labels.add(new ChatLabelEntity(custNo, channelId, "物流查询", "", "1034", "", "", 0));
            labels.add(new ChatLabelEntity(custNo, channelId, "退换货", "", "", YunxinChatConfig.getInstance(context).getThhUrl(), "", 0));
            labels.add(new ChatLabelEntity(custNo, channelId, "维修安装", "", "", YunxinChatConfig.getInstance(context).getWxazUrl(), "", 0));
            labels.add(new ChatLabelEntity(custNo, channelId, "交易纠纷", "", "", YunxinChatConfig.getInstance(context).getJyjfUrl(), "", 0));
        }
        return labels;
    }

    /**
     * Does nothing when mActivity or the label is null. labelAttr 0 opens a page and logs a click
     * keyed by the label text. labelAttr 2 logs the label's own tracking value and then acts on
     * actionType. Any other value is handed to the chat fragment as a robot event parsed from
     * JSON.
     */
    public void clickChatLabel(SuningBaseActivity mActivity, YXBaseChatFragment chatFragment, ChatLabelEntity chatLabelEntity) {
        if (PatchProxy.proxy(new Object[]{mActivity, chatFragment, chatLabelEntity}, this, changeQuickRedirect, false, 30849,
                new Class[]{SuningBaseActivity.class, YXBaseChatFragment.class, ChatLabelEntity.class}, void.class).isSupported) {
            return;
        }
        if (mActivity == null || chatLabelEntity == null) {
            return;
        }
        String prePassId = "";
        String passId = "";
        // With a channelId, the event key and value each grow by one $@$-separated field. For
        // example, channelId "c1" turns the key into pageid$@$modid$@$eleid$@$passid and appends
        // $@$c1 to the value. Without one, both stay at three fields.
        if (!TextUtils.isEmpty(chatLabelEntity.getChannelId())) {
            prePassId = "$@$passid";
            passId = "$@$" + chatLabelEntity.getChannelId();
        }
        if (chatLabelEntity.getLabelAttr() == 0) {
            // An actionParams value starting with http takes priority and is routed as the target.
            // Otherwise a non-empty actionCode is routed with empty params. With neither, a toast
            // is shown and no page opens, yet the click below is still logged.
            if (!TextUtils.isEmpty(chatLabelEntity.getActionParams()) && chatLabelEntity.getActionParams().startsWith("http")) {
                ActivityJumpUtils.pageRouter(mActivity.that, 0, "1002", chatLabelEntity.getActionParams(), null);
            } else if (!TextUtils.isEmpty(chatLabelEntity.getActionCode())) {
                ActivityJumpUtils.pageRouter(mActivity.that, 0, chatLabelEntity.getActionCode(), "", null);
            } else {
                mActivity.displayToast("跳转页面路由失败");
            }
            // A label whose text matches none of these six strings opens its page but sends no
            // click event.
            if ("贵就赔".equals(chatLabelEntity.getLabels())) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid" + prePassId, "14306$@$1430605$@$143060501" + passId);
            } else if ("修改订单".equals(chatLabelEntity.getLabels())) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid" + prePassId, "14306$@$1430605$@$143060502" + passId);
            } else if ("物流查询".equals(chatLabelEntity.getLabels())) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid" + prePassId, "14306$@$1430605$@$143060503" + passId);
            } else if ("退换货".equals(chatLabelEntity.getLabels())) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid" + prePassId, "14306$@$1430605$@$143060504" + passId);
            } else if ("维修安装".equals(chatLabelEntity.getLabels())) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid" + prePassId, "14306$@$1430605$@$143060505" + passId);
            } else if ("交易纠纷".equals(chatLabelEntity.getLabels())) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid" + prePassId, "14306$@$1430605$@$143060506" + passId);
            }
        } else if (chatLabelEntity.getLabelAttr() == 2) {
            // The tracking value comes from the label itself here. It is sent before the
            // actionType checks, so a label with no usable action is still counted.
            if (!TextUtils.isEmpty(chatLabelEntity.getBuryPointValue())) {
                String buryPointParam = chatLabelEntity.getBuryPointValue() + passId;
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid" + prePassId, buryPointParam);
            }
            String actionType = chatLabelEntity.getActionType();
            String actionCode = chatLabelEntity.getActionCode();
            // Both fields are required; if either is empty, nothing is opened.
            if (TextUtils.isEmpty(actionType) || TextUtils.isEmpty(actionCode)) { //类型，内容为空
                return;
            }
            // actionType "0" routes to actionCode using the same fixed route code as the http
            // branch above. "1" opens actionCode in the chat fragment's web view, and "2" does
            // nothing. "3" routes with actionCode as the target and actionParams as its
            // parameters. Other values are ignored.
            if ("0".equals(actionType)) {//app页面
                if (mActivity.that != null) {
                    ActivityJumpUtils.pageRouter(mActivity.that, 0, "1002", actionCode, null);
                }
            } else if ("1".equals(actionType)) { //webview
                if (chatFragment != null) {
                    chatFragment.goWebView(actionCode);
                }
            } else if ("2".equals(actionType)) {
                //不做处理
            } else if ("3".equals(actionType)) {//原生app
                if (mActivity.that != null) {
                    ActivityJumpUtils.pageRouter(mActivity.that, 0, actionCode,
                            chatLabelEntity.getActionParams(), null);
                }
            }
        } else {//机器人点击事件
            // robotEvent is parsed into RobotMsgTemplate.EventObj with Gson. A parse error or any
            // other exception in this block is caught and only logged, so the tap then has no
            // effect.
            String robotEvent = chatLabelEntity.getRobotEvent();
            try {
                Gson gson = new Gson();
                RobotMsgTemplate.EventObj eventObj = gson.fromJson(robotEvent, RobotMsgTemplate.EventObj.class);
                chatFragment.doRobotClickEvent(eventObj, chatLabelEntity.getLabels());
            } catch (Exception e) {
                SuningLog.w(TAG, "_fun#clickChatLabel fromJson() exception");
            }
        }
    }

    /**
     * Returns early when context or the conversation is null, then delegates to doQueryRobotLabels
     * with escrowState unchanged.
     */
    public void pullChatLabel(Context context, ConversationInfoEntity conversationEntity, String escrowState) {
        if (PatchProxy.proxy(new Object[]{context, conversationEntity, escrowState}, this, changeQuickRedirect, false, 30850,
                new Class[]{Context.class, ConversationInfoEntity.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null || conversationEntity == null) {
            return;
        }
        SuningLog.e(TAG, "fun#pullChatLabel flag :" + conversationEntity.getChatFlag());
        doQueryRobotLabels(context, conversationEntity, escrowState);
    }

    /**
     * 拉取聊天标签并写入数据库
     */
    public void doQueryRobotLabels(final Context context, final ConversationInfoEntity conversationEntity, String escrowState) {
        // After the patch check, the request is skipped when the conversation has no channelId or
        // the new-robot switch is closed. The channel id keys both the request and the stored
        // labels that get replaced.
        if (PatchProxy.proxy(new Object[]{context, conversationEntity, escrowState}, this, changeQuickRedirect, false, 30851,
                new Class[]{Context.class, ConversationInfoEntity.class, String.class}, void.class).isSupported) {
            return;
        }
        if (context == null || conversationEntity == null
                || TextUtils.isEmpty(conversationEntity.getChannelId())
                || YxSwitchManager.getInstance().isNewRobotSwitchClosed(context)) {
            SuningLog.w(TAG, "_class#QueryChannelInfoRunnable:invalid params");
            return;
        }
        // escrowState maps to chatFlag: empty or "1" gives "0", "2" gives "1", and "3" gives "2".
        // Any other value keeps the default "0".
        String chatFlag = "0";
        if (TextUtils.isEmpty(escrowState)) {
            chatFlag = "0";
        } else if ("1".equals(escrowState)) {
            chatFlag = "0";
        } else if ("2".equals(escrowState)) {
            chatFlag = "1";
        } else if ("3".equals(escrowState)) {
            chatFlag = "2";
        }
        // Results arrive in this listener, which ignores success and errorMsgEntity and looks only
        // at the label list.
        RobotFirstLoadProcessor robotFirstLoadProcessor = new RobotFirstLoadProcessor(context, new RobotFirstLoadProcessor.OnRobotFirstLoadListener() {
            @Override
            public void onResult(RobotFirstLoadResult result, boolean success, MsgEntity errorMsgEntity) {
                if (PatchProxy.proxy(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0), errorMsgEntity}, this, changeQuickRedirect, false, 30855,
                        new Class[]{RobotFirstLoadResult.class, boolean.class, MsgEntity.class}, void.class).isSupported) {
                    return;
                }
                // Stored labels for the channel are deleted before the result is checked. A failed
                // or empty response therefore also clears them, and the chat is still told to
                // refresh.
                DataBaseManager.deleteChatLabel(context, conversationEntity.getChannelId());
                if (result == null || result.getLabelEntityList() == null || result.getLabelEntityList().isEmpty()) {
                    notifyChat();
                    return;
                }
                // Inserts run on a TaskManager task, each row saved with the conversation's
                // custNo. notifyChat fires only after the loop so the refresh sees the full set,
                // and an exception in any insert skips the notification.
                TaskManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 30856,
                                new Class[]{}, void.class).isSupported) {
                            return;
                        }
                        try {
                            List<ChatLabelEntity> labels = result.getLabelEntityList();
                            SuningLog.w(TAG, "_class#getLabelEntityList:" + labels);
                            for (ChatLabelEntity label : labels) {
                                DataBaseManager.insertChatLabel(context, conversationEntity.getCustNo(), label);
                            }
                            notifyChat();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
        // Sends channelId, custNo, companyId, chatFlag and subChannelId from the conversation; the
        // other three positions are empty strings.
        robotFirstLoadProcessor.post(
                "", conversationEntity.getChannelId(), conversationEntity.getCustNo(), conversationEntity.getCompanyId(),
                chatFlag, conversationEntity.getSubChannelId(), "", ""
        );
    }

    /**
     * 用传入的标签列表替换数据库中的聊天标签
     */
    public void doQueryRobotLabels(final Context context, final String cust, final String channelId, final List<ChatLabelEntity> dataList) {
        // Same replace-then-notify sequence as the overload above, but it takes a caller-supplied
        // list instead of a network result. It is gated by the robot-label switch instead of the
        // new-robot switch.
        if (PatchProxy.proxy(new Object[]{context, cust, channelId, dataList}, this, changeQuickRedirect, false, 30852,
                new Class[]{Context.class, String.class, String.class, List.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        boolean isSNSC = YunXinSwitch.getConfigNeedShowRobotLabel(context);
        if (!isSNSC) {
            return;
        }
        // The delete runs on the calling thread before the background inserts. A null or empty
        // list therefore just clears the channel and triggers a refresh.
        DataBaseManager.deleteChatLabel(context, channelId);
        if (dataList == null || dataList.isEmpty()) {
            notifyChat();
            return;
        }
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 30857,
                        new Class[]{}, void.class).isSupported) {
                    return;
                }
                try {
                    // notifyChat runs only after every insert has finished. An exception stops
                    // both the loop and the notification.
                    for (ChatLabelEntity label : dataList) {
                        DataBaseManager.insertChatLabel(context, cust, label);
                    }
                    notifyChat();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Broadcasts a RefreshChatLabelEvent with ACTION_REFRESH_CHAT_LABEL and chat type "1" through
     * EventNotifier. It is sent after every replacement, including ones that only cleared labels.
     */
    private void notifyChat() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 30853,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        RefreshChatLabelEvent event = new RefreshChatLabelEvent(MsgAction.ACTION_REFRESH_CHAT_LABEL, "");
        event.setChatType("1");
        EventNotifier.getInstance().notifyEvent(event);
    }

    /**
     * Only the exact string "2" counts. Null and every other value return false, which selects the
     * zy label set.
     */
    private boolean isCShop(String shopType) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{shopType}, this, changeQuickRedirect, false, 30854,
                new Class[]{String.class}, boolean.class);
        if (patchProxy.isSupported) {
            return (Boolean) patchProxy.result;
        }
        return "2".equals(shopType);
    }
}
