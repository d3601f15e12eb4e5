/*
 * Builds and stores order-confirmation chat messages. buildMsgFromBody parses the JSON in
 * msgCentent, and isUselessMsg rejects every message type except "305". handleMsg saves a new
 * message at once when its conversation is already stored. Otherwise it queues the message under a
 * per-channel key in queryingChannelsAndCustomersCaches, and only the first message for that key
 * starts a QueryChannelInfo task. On success or failure, that task fills in the conversation,
 * drains the queue, saves the conversation and removes the key.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryChannelInfoByIdProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class OrderConfirmBusiness extends BaseMessageBusiness{
    private static final String TAG = "OrderConfirmBusiness";
    /**
     * Static hook passed to PatchProxy.proxy by this class's methods; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public OrderConfirmBusiness(Context context, YXUserService userService) {
        super(context, userService);
    }



    /**
     * 功能描述: 组装订单确认消息数据，报文有误时返回null
     * @param header 消息头
     * @param body 消息体
     * @return com.mivaro.mobile.yunxin.ui.bean.MsgEntity
     */
    @Override
    public MsgEntity buildMsgFromBody(Header header, Map<String, ?> body) {
        // When an installed patch supports this call, its result is returned instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, body}, this, changeQuickRedirect, false, 32098, new Class[]{Header.class, Map.class}, MsgEntity.class);
        if (result.isSupported) {
            return (MsgEntity) result.result;
        }
        try {
            // Any exception goes to the catch below and makes the method return null, for example
            // a msgCentent that is missing, not a String, or not valid JSON.
            MsgEntity msgEntity = commonBuild(header, body);
            String msgCentent = (String) body.get("msgCentent");
            JSONObject msgObj = new JSONObject(msgCentent);
            // optString gives an empty string when there is no title, so a body without a title
            // still builds a message.
            String sendTitle = msgObj.optString("title");
            // The raw JSON text is kept as the content, and the title goes into the second content
            // field.
            msgEntity.setMsgContent(msgCentent);
            msgEntity.setMsgContent1(sendTitle);
            return msgEntity;
        }catch (Exception e) {
            // Malformed bodies are reported to the statistics log with the full body text; callers
            // must then handle the null result.
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(
                    context,
                    "\u4e91\u4fe1\u8fde\u63a5",
                    "",
                    LogStatisticsUtils.getLogCode("appsocket", "2100023"),
                    "消息报文有误 body = "+body.toString());
            SuningLog.e(TAG, "_fun#buildMsgFromBody: "+e);
            return null;
        }
    }

    /**
     * 功能描述: 是否为无效消息，非订单确认类型的消息视为无效
     * @param msgEntity 消息
     * @return boolean
     */
    @Override
    public boolean isUselessMsg(MsgEntity msgEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 32099, new Class[]{MsgEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null message type also counts as useless, because only the exact string "305" passes.
        return !"305".equals(msgEntity.getMsgType());
    }

    /**
     * 功能描述: 处理消息
     * @param entity 消息
     */
    @Override
    public void handleMsg(MsgEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 32100, new Class[]{MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        // Messages already stored locally are dropped before any database write, popup or
        // broadcast.
        if (localExistMsg(entity)) {
            return;
        }
        // 否则进行消息插入
        ConversationEntity convInfo = DataBaseManager.queryConversationByChannelId(context, entity.getChannelId());
        if (convInfo != null) {
            // The message takes the conversation's contact image as its header image before it is
            // saved.
            entity.setMsgHeaderUrl(convInfo.getContactUrl());
            saveMessage(entity);
            launchPopMessage(convInfo, entity);
            // 发送广播
            doReciveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, entity.getMsgId(), entity);
            // When the message direction is 1, handler message 1001 is sent with a 1000 ms delay
            // for this channel.
            if (1 == entity.getMsgDirect()) {
                sendHandleMessage(1001, 1000L,entity.getChannelId());
            }
        } else {
            // 由消息生成会话信息
            ConversationEntity tempConvInfo = getConversationFromMsg(entity);

            // 判断队列中是否存在进行查询渠道信息的消息
            String cacheKey = getQueryInfoCacheKey(tempConvInfo.getChannelId(), "orderConfirm");
            // A query for this channel is already in progress, so the message only joins its queue
            // and that task saves it later.
            if (queryingChannelsAndCustomersCaches.containsKey(cacheKey)) {
                ConcurrentLinkedQueue<MsgEntity> queue = queryingChannelsAndCustomersCaches.get(cacheKey);
                if (queue == null)
                    queue = new ConcurrentLinkedQueue<>();
                queue.offer(entity);
            } else {
                // 查询对应的渠道信息
                ConcurrentLinkedQueue<MsgEntity> queue = new ConcurrentLinkedQueue<>();
                queue.offer(entity);
                queryingChannelsAndCustomersCaches.put(cacheKey, queue);
                TaskManager.execute(new QueryChannelInfo(tempConvInfo));
            }

        }
    }

    /**
     * Background task that fetches channel info for one conversation and then flushes every
     * message queued under its key.
     */
    public class QueryChannelInfo implements Runnable
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        /*************
         * 消息体会话信息
         *******/
        private ConversationEntity msgConversationInfo;

        QueryChannelInfo(ConversationEntity msgConversationInfo) {
            this.msgConversationInfo = msgConversationInfo;
        }

        @Override
        public void run()
        {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32101, new Class[0],
                    Void.TYPE).isSupported)
            {
                return;
            }
            // With no conversation or an empty channel id, no request is posted and only a warning
            // is logged.
            if ((msgConversationInfo != null) && (!TextUtils.isEmpty(msgConversationInfo.getChannelId())))
            {
                QueryChannelInfoByIdProcessor queryInfoProcessor = new QueryChannelInfoByIdProcessor(context);
                queryInfoProcessor.setmChannelId(msgConversationInfo.getChannelId());
                // The success and failure callbacks both end in saveChannelInfo, so queued
                // messages get saved in either case.
                queryInfoProcessor.post(new QueryChannelInfoByIdProcessor.OnQueryChannelInfoListener()
                {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(ChannelInfoEntity channelInfoEntity)
                    {
                        if (PatchProxy.proxy(new Object[] { channelInfoEntity }, this, changeQuickRedirect, false, 32103,
                                new Class[] { ChannelInfoEntity.class }, Void.TYPE).isSupported)
                        {
                            return;
                        }
                        // On success, the fetched channel details are merged into the conversation
                        // before it is saved.
                        saveChannelInfo(channelInfoEntity);
                    }

                    @Override
                    public void onFailed() {
                        // Failure logs, then drains the queue and clears the cache key with the
                        // conversation built from the message alone.
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32104,
                                new Class[0], Void.TYPE).isSupported)
                        {
                            return;
                        }
                        SuningLog.w(TAG, "_class#QueryChannelInfo: query failed");
                        saveChannelInfo(null);
                    }
                });
                return;
            }
            SuningLog.w(TAG, "_class#QueryChannelInfo:invalid params");
        }

        void saveChannelInfo(ChannelInfoEntity channelInfoEntity)
        {
            if (PatchProxy.proxy(new Object[] { channelInfoEntity }, this, changeQuickRedirect, false, 32102,
                    new Class[] { ChannelInfoEntity.class }, Void.TYPE).isSupported)
            {
                return;
            }
            // The key is computed before the channel id may be replaced below. It then matches the
            // key handleMsg used, even when the server returns a different channel id.
            String cacheKey = getQueryInfoCacheKey(msgConversationInfo.getChannelId(), "orderConfirm");
            //需要意图请求的数据拼装到会话实体对象中存库
            if (channelInfoEntity != null)
            {
                msgConversationInfo.setChannelId(channelInfoEntity.getChannelId());
                msgConversationInfo.setChannelState(channelInfoEntity.getDirect());
                msgConversationInfo.setContactName(channelInfoEntity.getChannelName());
                msgConversationInfo.setContactUrl(channelInfoEntity.getChannelLogo());
                msgConversationInfo.setCompanyID(channelInfoEntity.getCompanyId());
                msgConversationInfo.setContactType(ConversationUtils.getConversationContactType(channelInfoEntity
                        .getCompanyType()));
                msgConversationInfo.setShopCode(channelInfoEntity.getSupplierCode());
                msgConversationInfo.setChannelType(channelInfoEntity.getChannelType());
                msgConversationInfo.setChannelChildType(channelInfoEntity.getChannelChildType());
                msgConversationInfo.setIntelligenceAssociate(channelInfoEntity.getIntelligenceAssociate());
                msgConversationInfo.setChannelTitleAnim(channelInfoEntity.getChannelTitleAnim());
                msgConversationInfo.setBusinessNavSwitch(channelInfoEntity.getBusinessNavSwitch());
            }
            //将等待插入的消息执行插入操作
            MsgEntity tempMessage = null;
            // 最后一条处理过的消息
            MsgEntity lastMessage = null;
            // needHandle turns true if any drained message has direction 1, so the whole batch
            // sends at most one delayed handler message.
            boolean needHandle = false;
            ConcurrentLinkedQueue<MsgEntity> queue = queryingChannelsAndCustomersCaches.get(cacheKey);
            if ((queue != null) && (!queue.isEmpty()))
            {
                // poll removes messages until the queue is empty; a message offered during the
                // loop is also taken.
                while ((tempMessage = queue.poll()) != null)
                {
                    if (1 == tempMessage.getMsgDirect()) {
                        needHandle = true;
                    }
                    tempMessage.setMsgHeaderUrl(msgConversationInfo.getContactUrl());
                    // The database is checked again for each message. Already stored messages skip
                    // the save and popup but are still broadcast.
                    boolean isExist = DataBaseManager.existMessageByMsgId(context, tempMessage.getMsgId());
                    SuningLog.i(TAG, "_class#QueryChannelInfo:query channel info isExist = "+isExist);
                    if (!isExist) {
                        saveMessage(tempMessage);
                        launchPopMessage(msgConversationInfo, tempMessage);
                    }
                    doReciveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, tempMessage.getMsgId(), tempMessage);
                    lastMessage = tempMessage;
                }
            }

            // Chat and contact fields come from the last drained message; with an empty queue they
            // keep the values built from the first message.
            if (lastMessage != null) {
                msgConversationInfo.setChartType(lastMessage.getChatType());
                msgConversationInfo.setChatId(lastMessage.getChatId());
                msgConversationInfo.setContactId(lastMessage.getContactNo());
                msgConversationInfo.setContactNo(lastMessage.getContactNo());
            }
            //保存会话信息到DB并通知会话更新
            DataBaseManager.addConversation(context, msgConversationInfo, false);
            // The last-update time is recorded under the final channel id, which after a
            // successful query is the server's id.
            YunxinPreferenceUtil.saveLastupdate(context, msgConversationInfo.getChannelId());
            if (needHandle) {
                sendHandleMessage(1001, 1000L, msgConversationInfo.getChannelId());
            }
            //将渠道或者客户id从查询中渠道队列中移除
            removeQueryingChannelByCustomerId(cacheKey);
        }
    }

    @Override
    public String getBizType() {
        // Business type code this handler reports.
        return "0026";
    }

    @Override
    public void prepareBuilding(Map<String, ?> body) {

    }
}
