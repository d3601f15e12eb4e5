/*
 * Takes incoming message bodies of business type "0050" and turns them into stored messages,
 * conversation updates, UI events and red-dot signals. prepareBuilding records and confirms the
 * message version. buildMsgFromBody turns the body map into a MsgEntity, filtering by msgType and
 * showType. isUselessMsg drops messages whose feature switches are off. handleMsg sends chat type
 * "3" to the point-to-point path and all other chat types to the channel path. When contact,
 * channel or customer details are not stored locally, messages are parked in the inherited
 * queryingChannelsAndCustomersCaches map under a key, and a single background query is started for
 * that key. The query's callback later drains the queue, stores the messages and removes the key.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.CustomerInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.GoodsShadowResultEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.MsgHasReadHelper;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.logical.ChannelAndCustomerInfoQueryProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetInfoByParProcessor;
import com.mivaro.mobile.yunxin.ui.service.helper.MsgCancelHelper;
import com.mivaro.mobile.yunxin.ui.service.helper.TemplateMsgHelper;
import com.mivaro.mobile.yunxin.ui.service.im.event.ChannelAndChatEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.EvaluationEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.runnable.GetGoodsShadowMsgRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.ContactUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.AESOperator;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for business type "0050". It relies on helpers that are not declared here and so come
 * from BaseMessageBusiness or its ancestors: context, getValue, commonBuild, saveMessage,
 * localExistMsg, doReciveMsgNotify, sendHandleMessage and the shared query cache map.
 */
public class NewMessage0050Business extends BaseMessageBusiness {

    private static final String TAG = "NewMessageBusiness";
    /**
     * Static hook read by every PatchProxy.proxy call in this class. Each method starts with that
     * call and returns the proxied result at once when the proxy reports isSupported; otherwise
     * its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public NewMessage0050Business(Context context, YXUserService yxUserService) {
        super(context, yxUserService);
    }

    @Override
    public void prepareBuilding(Map<String, ?> body) {
        if(PatchProxy.proxy(new Object[]{body},this,changeQuickRedirect,false,32034,new Class[]{Map.class},Void.TYPE).isSupported){
            return;
        }
        // Each value is cast to String, so a non-null value of another type in the body would
        // throw ClassCastException here.
        String isEndMsg = (String) getValue(body, "isEndMsg");
        String msgVersion = (String) getValue(body, "msgVersion");
        String chatType = (String) getValue(body, "chatType");
        String chatId = (String) getValue(body, "chatID");
        SuningLog.i(TAG, "_fun#response: isEndMsg = " + isEndMsg + ",msgVersion = " + msgVersion + ",chatType = " + chatType + ",chatID = " + chatId);
        // A null or empty msgVersion leaves the stored version unchanged, but the end-of-batch
        // confirmation below is still sent with that empty value.
        if (!TextUtils.isEmpty(msgVersion)) {
            DataBaseManager.updateUserInfoMsgVersion(context, msgVersion);
        }
        // Only the exact string "1" marks the last message of a batch. Any other value, including
        // null, sends no confirmation.
        if ("1".equals(isEndMsg)) {
            sendConfirmMsgVersion(msgVersion, chatType, chatId, "1");
        }
    }

    @Override
    public MsgEntity buildMsgFromBody(Header header, Map<String, ?> body) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header,body},this,changeQuickRedirect,false,32035,new Class[]{Header.class,Map.class},MsgEntity.class);
        if(result.isSupported){
            return (MsgEntity) result.result;
        }
        // Any exception thrown while reading the body is reported as a failed log statistic along
        // with the whole body text, and the method then returns null instead of a message.
        try {
            String msgType = (String) body.get("msgType");
            String showType = (String) body.get("showType");
            // Type "311" is dropped while the robot-2 preference is off. This check runs before
            // the "502" rule, so such a message is dropped even when its showType asks for a tip.
            if(!YunxinPreferenceUtil.isYxRobot2Open(context) && "311".equals(msgType) ){
                return null;
            }
            // Only "502" is accepted outright. Any other type is built only when showType asks for
            // a tip. For example, msgType "100" with showType {"capp":1} is built, while
            // {"capp":0} or a missing showType gives null.
            if (!("502".equals(msgType))) {
                SuningLog.i(TAG, "_fun#buildMsgFromBody: invalid msgType = " + msgType);
                if (!showNotRecognizeMsg(showType)) {
                    return null;
                }
            }
            MsgEntity msgEntity = commonBuild(header, body);
            // The tip flag comes from showType alone, so a "502" message whose showType carries
            // capp 1 is also marked to show the tip.
            msgEntity.setIsShowTip(showNotRecognizeMsg(showType) ? 1 : 0);
            // An empty or missing showTips value falls back to fixed text telling the user that
            // this app version is too old to show the message and asking them to upgrade.
            msgEntity.setShowTip((TextUtils.isEmpty((String) body.get("showTips")) ? "[由于当前版本过低无法查看此消息，请升级至新版后查看]" : (String) body.get
                    ("showTips")));
            // Content is read from the body key "msgCentent", spelled exactly as the sender uses
            // it.
            msgEntity.setMsgContent((String) body.get("msgCentent"));

            return msgEntity;
        } catch (Exception e) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信连接",
                    "", LogStatisticsUtils.getLogCode("appsocket", "2100023"),
                    "消息报文有误 body = " + body.toString());
            SuningLog.e(TAG, "_fun#buildMsgFromBody: " + e);
            return null;
        }
    }

    /**
     * Returns true only when showType parses as a JSON object whose "capp" value is 1. optInt
     * turns the numeric string "1" into 1 as well, so {"capp":"1"} is true, while {"capp":2},
     * {"other":1} or text that does not parse as JSON all give false.
     */
    private boolean showNotRecognizeMsg(String showType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{showType},this,changeQuickRedirect,false,32036,new Class[]{String.class},Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(showType)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(showType);
            if (json.has("capp")) {
                return json.optInt("capp") == 1;
            }

        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    @Override
    public boolean isUselessMsg(MsgEntity msgEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgEntity},this,changeQuickRedirect,false,32037,new Class[]{MsgEntity.class},Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        // Type "140" is dropped while the new-robot switch is closed.
        if("140".equals(msgEntity.getMsgType())
                &&YxSwitchManager.getInstance().isNewRobotSwitchClosed(context)){
            return true;
        }
        // Rich-text messages are dropped when the rich-text switch is off, whatever their type.
        if(!YxSwitchManager.getInstance().getNeedYXRichTextSwitch(context) && msgEntity.isRichTextMsg()){
            return true;
        }
        // Types "142" and "143" are dropped while the template switch is closed. Any message that
        // matches none of the three rules is kept.
        if (TemplateMsgHelper.isTemplateSwitchClosed(context) && ("142".equals(msgEntity.getMsgType())
                || "143".equals(msgEntity.getMsgType()))) {
            return true;
        }

        return false;
    }

    @Override
    public void handleMsg(MsgEntity pMsgEntity) {
        if(PatchProxy.proxy(new Object[]{pMsgEntity},this,changeQuickRedirect,false,32038,new Class[]{MsgEntity.class},Void.TYPE).isSupported){
            return;
        }
        // handleSpecialMsg is given the first chance at every message; when it returns true, the
        // message does not reach either path below.
        if (handleSpecialMsg(pMsgEntity)){
            return;
        }
        // Chat type "3" uses the point-to-point tables keyed by contact number. Every other chat
        // type, including null, goes through the channel and customer logic.
        if ("3".equals(pMsgEntity.getChatType())) {
            doNewPointMsgBusiness(pMsgEntity);
        } else {
            doNewMsgBusiness(pMsgEntity);
        }
    }


    /**
     * 处理点对点消息
     *
     * @param pMsgEntity
     */
    private void doNewPointMsgBusiness(MsgEntity pMsgEntity) {
        if(PatchProxy.proxy(new Object[]{pMsgEntity},this,changeQuickRedirect,false,32039,new Class[]{MsgEntity.class},Void.TYPE).isSupported){
            return;
        }
        SuningLog.i(TAG, "_fun#doNewPointMsgBusiness:msgEntity = " + pMsgEntity);
        // Messages without a sender are discarded before any database access.
        if (pMsgEntity == null || TextUtils.isEmpty(pMsgEntity.getFrom())) {
            SuningLog.w(TAG, "_fun#doNewPointMsgBusiness:invalid msg!");
            return;
        }
        // Duplicate check against the point-to-point table by message id, so a message that is
        // delivered again is ignored.
        boolean isExist = DataBaseManager.existPointMsgByMsgId(context, pMsgEntity.getMsgId());
        SuningLog.i(TAG, "_fun#doNewPointMsgBusiness:local msg exist = " + isExist);
        if (isExist) {
            return;
        }
        // The contact number is the key for both the local contact lookup and the pending-query
        // cache below.
        String contactNo = pMsgEntity.getContactNo();
        //联系人信息
        SuningLog.i(TAG, "_fun#response:doNewPointMsgBusiness local contactId = " + contactNo);
        ContactEntity contact = DataBaseManager.queryContactById(context, contactNo);
        SuningLog.i(TAG, "_fun#response:doNewPointMsgBusiness local contact = " + contact);
        if (contact == null) {
            SuningLog.i(TAG, "_fun#doNewPointMsgBusiness:local contact info not exist");
            //该联系人的消息已被缓存了  则把该新消息也缓存
            if (queryingChannelsAndCustomersCaches.containsKey(contactNo)) {
                ConcurrentLinkedQueue<MsgEntity> csque = queryingChannelsAndCustomersCaches.get(contactNo);
                if (csque == null) {
                    csque = new ConcurrentLinkedQueue<>();
                }
                csque.offer(pMsgEntity);
                return;
            }

            // The queue is put in the map before the query thread starts, so messages that arrive
            // while the query runs find the key and queue behind this one.
            ConcurrentLinkedQueue<MsgEntity> ques = new ConcurrentLinkedQueue<MsgEntity>();
            ques.offer(pMsgEntity);
            queryingChannelsAndCustomersCaches.put(contactNo, ques);
            //查询联系人信息
            if ("SNMD".equals(pMsgEntity.getAppCode())) {
                new Thread(new QueryStoreContactInfoRunnable(contactNo, pMsgEntity.getAppCode())).start();
            } else {
                new Thread(new QueryContactInfoRunnable(contactNo, pMsgEntity.getAppCode())).start();

            }

        } else {
            SuningLog.i(TAG, "_fun#doNewPointMsgBusiness:local contact info exist");
            //本地存在联系人信息则存入点对点消息表
            if (!"143".equals(pMsgEntity.getMsgType())) {
                DataBaseManager.insertPointMessage(context, pMsgEntity);
            } else {
                TemplateMsgHelper.updateTemplateInDB(context, pMsgEntity);
            }

            //更新点对点消息列表
            ConversationEntity converstation = DataBaseManager.queryPointConversationByContactId(context, contactNo);
            SuningLog.i(TAG, "_fun#response: local converstation = " + converstation);
            // A new conversation starts with an unread count of 1 only for an incoming message
            // (direction 1) that is still unread; otherwise the entity keeps its default count.
            if (converstation == null) {
                //新建会话列表
                ConversationEntity conversationEntity = new ConversationEntity();
                conversationEntity.setContactNo(contactNo);
                conversationEntity.setChartType("3");
                conversationEntity.setContactName(ContactUtils.getDisplayName(contact));
                conversationEntity.setContactId(contactNo);
                conversationEntity.setAppcode(contact.getAppCode());
                conversationEntity.setContactUrl(contact.getPortraitUrl());
                conversationEntity.setLastMsgEntity(pMsgEntity);
                if (pMsgEntity.getMsgDirect() == 1 && pMsgEntity.getReadState() == 0) {
                    conversationEntity.setUnreadMsgCount(1);
                }
                DataBaseManager.insertPointConversation(context, conversationEntity);
            } else {
                // The stored unread count goes up by one for an incoming unread message. For
                // example, 4 becomes 5, while an outgoing or already-read message keeps it at 4.
                int unreadCount = converstation.getUnreadMsgCount();
                if (pMsgEntity.getMsgDirect() == 1 && pMsgEntity.getReadState() == 0) {
                    ++unreadCount;
                }
                SuningLog.i(TAG, "_fun#response: local update msgEntity = " + pMsgEntity);
                // For type "143" the conversation row is left untouched, so neither its last
                // message nor its count changes.
                if (!"143".equals(pMsgEntity.getMsgType())) {
                    DataBaseManager.updatePointConversationLastMsgAndMsgCount(context, pMsgEntity, unreadCount);
                }
            }
            // The UI is told about every message that reaches this point, including "143" template
            // updates.
            doReciveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, pMsgEntity.getMsgId(), pMsgEntity);
            SuningLog.i(TAG, "_fun#response: local update contact.getIsMute() = " + contact.getIsMute());
            // The red-dot signal for this contact is sent only for incoming unread messages.
            if (1 == pMsgEntity.getMsgDirect() && pMsgEntity.getReadState() == 0) {
                sendHandleMessage(1002, 1000, contactNo);
            }

        }
    }

    /**
     * 处理主题消息
     *
     * @param pMsgEntity
     */
    private void doNewMsgBusiness(final MsgEntity pMsgEntity) {
        if(PatchProxy.proxy(new Object[]{pMsgEntity},this,changeQuickRedirect,false,32040,new Class[]{MsgEntity.class},Void.TYPE).isSupported){
            return;
        }
        if (pMsgEntity == null) {
            return;
        }
        // Type "150" is a cancel notice. Its content is JSON whose "msgID" names the target
        // message, and syncCancelMsg receives both this notice's id and the target id. If the JSON
        // is malformed, msgId stays empty and nothing is cancelled. The notice itself is never
        // stored.
        if ("150".equals(pMsgEntity.getMsgType())) {
            String msgId = "";
            if (!TextUtils.isEmpty(pMsgEntity.getMsgContent())) {
                try {
                    JSONObject jsonObj = new JSONObject(pMsgEntity.getMsgContent());
                    msgId = jsonObj.optString("msgID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(msgId)) {
                MsgCancelHelper.syncCancelMsg(context, pMsgEntity.getMsgId(), msgId);
            }
            return;
        } else if ("151".equals(pMsgEntity.getMsgType())) {
            if (pMsgEntity.getMsgDirect() == 0) {
                MsgHasReadHelper.receiveSelfReadMsg(context, pMsgEntity.getChannelId(), pMsgEntity.getMsgContent());
            } else {
                MsgHasReadHelper.receiveOtherReadMsg(context, pMsgEntity);
            }
            return;
        }

        // This event fires before the duplicate check, so listeners hear about the channel,
        // sub-channel and chat of every message that carries a sub-channel id, including repeats.
        if (!TextUtils.isEmpty(pMsgEntity.getSubChannelId())) {
            //收到消息的回调  告知界面相应的消息渠道id和全渠道id
            ChannelAndChatEvent channelAndChatEvent = new ChannelAndChatEvent(MsgAction.ACTION_CHANNEL_AND_CHAT_MSG, "");
            channelAndChatEvent.setChannelGroup(pMsgEntity.getChannelId());
            channelAndChatEvent.setChannelId(pMsgEntity.getSubChannelId());
            channelAndChatEvent.setChatId(pMsgEntity.getChatId());
            EventNotifier.getInstance().notifyEvent(channelAndChatEvent);
        }

        //错开转接消息
        if ("204".equals(pMsgEntity.getMsgType())) {
            // The original comment states that oldChatFlag 3 means this transfer is no longer
            // valid, so the message is dropped without further processing.
            if ("3".equals(pMsgEntity.getOldChatFlag())) {//当oldChatFlag＝3时,本次转接失效，不进行任何处理
                return;
            }
            String oldChannelId = pMsgEntity.getOldChannelId();
            String oldChatId = pMsgEntity.getOldChatId();
            pMsgEntity.setChannelId(oldChannelId);
            pMsgEntity.setChatId(oldChatId);

            ConversationEntity oldConversationEntity = DataBaseManager.queryConversationByChannelId(context, oldChannelId);
            if (oldConversationEntity != null) {
                pMsgEntity.setFrom(oldConversationEntity.getContactNo());
                pMsgEntity.setContactNo(oldConversationEntity.getContactNo());
            }
        }

        //删除开始转接会话
        if ("104".equals(pMsgEntity.getMsgType())) {
            // The old channel's start-transfer message is deleted before the duplicate check, so
            // this also happens when a "104" message is delivered again.
            DataBaseManager.deleteStartTransferMessage(context, pMsgEntity.getOldChannelId());
        }
        // Messages already stored locally stop here; everything below handles only new messages.
        boolean isExist = localExistMsg(pMsgEntity);
        if (isExist) {
            return;
        }

        ConversationEntity msgConversationInfo = getConversationFromMsg(pMsgEntity);
        SuningLog.i(TAG, "_fun#doNewMsgBusiness:receive new message = " + pMsgEntity);
        SuningLog.i(TAG, "_fun#doNewMsgBusiness:receive new conversation = " + msgConversationInfo);
        // customerId is the other party: the sender for incoming messages (direction 1) and the
        // recipient for outgoing ones. For example, a message from "A" to the user gives "A".
        String customerId = pMsgEntity.getMsgDirect() == 1 ? pMsgEntity.getFrom() : pMsgEntity.getTo();

        //满意度相关问题
        if ("102".equals(pMsgEntity.getMsgType())) {
            // The original comment says evaluations outside 24 hours are discarded; the age is
            // judged from the message time.
            if (DataUtils.isMsgTime24HoursLater(context, pMsgEntity.getMsgTime())) {
                //24小时之外的评价 丢掉
                return;
            }

            boolean existPreviousEvaluation = DataBaseManager.queryHasEvaluation(context, pMsgEntity.getChannelId(), pMsgEntity.getContactNo());
            // The chat-id query runs only when no evaluation was found for the channel and
            // contact, because the || operator stops at the first true result. Either finding
            // drops the "102" message.
            boolean hasEvaluation = existPreviousEvaluation || DataBaseManager.hasEvaluationMsgByChatId(context, pMsgEntity.getChatId());
            if(hasEvaluation){
                SuningLog.w(TAG, "_fun#hasEvaluation:" + hasEvaluation);
                return;
            }
        }

        boolean isXiaoBingMsg = MessageUtils.isXiaoBingMsg(pMsgEntity);
        //开始转接消息
        if ("104".equals(pMsgEntity.getMsgType())) {
            // A "104" message that is already read is ignored. For an unread one, the old
            // channel's shop code is carried over, and TransferMsgRunnable finishes the work on
            // TaskManager. Nothing further runs on this thread.
            if (pMsgEntity.getReadState() == 1) {
                return;
            }
            ConversationEntity oldChannelInfo = DataBaseManager.queryConversationByChannelId(context, pMsgEntity.getOldChannelId());
            if (oldChannelInfo != null && !TextUtils.isEmpty(oldChannelInfo.getShopCode())) {
                msgConversationInfo.setShopCode(oldChannelInfo.getShopCode());
            }

            TaskManager.execute(new TransferMsgRunnable(msgConversationInfo, pMsgEntity));
            return;
        }

        // For type "306", the literal "orderCheck" replaces the customer id, so both the customer
        // lookup and the cache key below use it.
        if ("306".equals(pMsgEntity.getMsgType())) {
            customerId = "orderCheck";
        }

        // Any message except Xiaobing messages and types "140" and "141" clears the stored queue
        // and line-up entries for this user and channel.
        if (!isXiaoBingMsg && !"140".equals(pMsgEntity.getMsgType()) && !"141".equals(pMsgEntity.getMsgType())) {
            clearQueuingMsg(getUserId(), msgConversationInfo.getChannelId());
        }

        //DB中已存在渠道信息
        ConversationEntity existChannel = DataBaseManager.queryConversationByChannelId(context, msgConversationInfo.getChannelId());
        if (existChannel != null) {
            msgConversationInfo.setShopCode(existChannel.getShopCode());
            msgConversationInfo.setContactType(existChannel.getContactType());
        }
        // Xiaobing messages never read a customer from the database. They always get a freshly
        // built one, so for them only the channel decides which branch below runs.
        CustomerInfoEntity existCustome = !isXiaoBingMsg ? DataBaseManager.queryCustomerByUserId(context, msgConversationInfo.getChannelId(), customerId) : getXiaoBingCustomerInfo(msgConversationInfo.getChannelId());

        SuningLog.i(TAG, "_fun#doNewMsgBusiness: existCustome = " + existCustome);
        SuningLog.i(TAG, "_fun#doNewMsgBusiness: existChannel = " + existChannel);

        // First branch: the channel is known but the customer is not, or the type is "308", "306"
        // or "309" whatever the customer. The sender gets a fixed nickname label and the channel's
        // picture as its avatar.
        if (existChannel != null && (existCustome == null || "308".equals(pMsgEntity.getMsgType()
        ) || "306".equals(pMsgEntity.getMsgType()) || "309".equals(pMsgEntity.getMsgType()))) {
            //本地存在渠道信息但不存在人员信息
            pMsgEntity.setNickName("服务助手");
            pMsgEntity.setMsgHeaderUrl(existChannel.getContactUrl());
            // A robot message that doDewRobotMessage consumes is neither saved nor announced.
            if (doNewRobotMessage(pMsgEntity)) {
                return;
            }
            // The order is save, pop-up, UI notification, red dot for incoming messages only, and
            // then the product-image lookup for type "100".
            saveMessage(pMsgEntity);
            launchPopMessage(existChannel, pMsgEntity);
            doReciveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, pMsgEntity.getMsgId(), pMsgEntity);
            //处理消息红点
            if (1 == pMsgEntity.getMsgDirect()) {
                sendHandleMessage(1001, 1000, pMsgEntity.getChannelId());
            }
            getCommodityProjectionMsg(pMsgEntity);

        } else if (existChannel != null && existCustome != null) {
            SuningLog.i(TAG, "_fun#doNewMsgBusiness:recive new message and the channel and customer id is exist ");
            //判断是否是同一会话chatid
            if (!isXiaoBingMsg && !"102".equals(pMsgEntity.getMsgType())) {
                // isNotSameChat is true when the stored customer has no chat id or a different
                // one. isSameCustomer is true when the other party is the channel's current
                // contact number.
                boolean isNotSameChat = TextUtils.isEmpty(existCustome.getChatId()) || !existCustome.getChatId().equals(pMsgEntity.getChatId());
                boolean isSameCustomer = !TextUtils.isEmpty(customerId) && customerId.equals(existChannel.getContactNo());
                SuningLog.i(TAG, "_fun#doNewMsgBusiness:customerId = " + customerId + ",existChannel.getContactId() = " + existChannel.getContactId()
                        + " isSameCustomer:" + isSameCustomer);

                // An incoming message from a new chat stores the new chat id for the customer,
                // tells listeners that evaluation is now possible, and deletes the channel's old
                // evaluation messages.
                if (isNotSameChat && pMsgEntity.getMsgDirect() == 1) {
                    //不是同一会话的消息 修改可评价标记
                    DataBaseManager.updateCustomerChatId(context,
                            msgConversationInfo.getChannelId(), customerId, pMsgEntity.getChatId(),
                            "1", 0);
                    doEvaluationNotify(MsgAction.ACTION_EVALUATION_STATUS_CHANGED, pMsgEntity.getChannelId(), true);
                    DataBaseManager.deleteEvaluationMsgByChannelId(context, existChannel.getChannelId());
                }

                //同一会话客户对话信息存储
                if (pMsgEntity.getMsgDirect() == 1) {
                    if (!isSameCustomer) {
                        MsgEntity customerServerMsg = buildCustomerServerMsg(existChannel.getChannelId(), existChannel.getSubChannelId(),
                                existChannel.getContactName(), existCustome.getNickName(), pMsgEntity.getFrom(),
                                pMsgEntity.getTo(), pMsgEntity.getCompanyId(), pMsgEntity.getChatId(), existCustome.getCustomerCardImg(),
                                pMsgEntity.getMsgTime() - 1, pMsgEntity.getReadState());
                        saveMessage(customerServerMsg);
                        SuningLog.i(TAG, "_fun#doNewMsgBusiness:customerServerMsg = " + customerServerMsg);
                        doReciveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, pMsgEntity.getMsgId(), customerServerMsg);
                    } else {
                        String lastMsgCustomerId = DataBaseManager.getLastCustomerServerMsgByChannelId(context, existChannel.getChannelId());
                        SuningLog.i(TAG, "_fun#doNewMsgBusiness:lastMsgCustomerId = " + lastMsgCustomerId);
                        if (TextUtils.isEmpty(lastMsgCustomerId) || !lastMsgCustomerId.equals(customerId)) {
                            MsgEntity customerServerMsg = buildCustomerServerMsg(existChannel.getChannelId(), existChannel.getSubChannelId(),
                                    existChannel.getContactName(), existCustome.getNickName(), pMsgEntity.getFrom(),
                                    pMsgEntity.getTo(), pMsgEntity.getCompanyId(), pMsgEntity.getChatId(), existCustome.getCustomerCardImg(),
                                    pMsgEntity.getMsgTime() - 1, pMsgEntity.getReadState());
                            saveMessage(customerServerMsg);
                            SuningLog.i(TAG, "_fun#doNewMsgBusiness:customerServerMsg = " + customerServerMsg);

                            doReciveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, pMsgEntity.getMsgId(), customerServerMsg);
                        }
                    }
                }

                // 更新会话列表
                DataBaseManager.updateConversationWithMsg(context, msgConversationInfo);
            }
            // Incoming messages show the agent's card image. Outgoing ones show the user's own
            // avatar, or an empty string when no user info is available.
            if (pMsgEntity.getMsgDirect() == 1) {
                pMsgEntity.setMsgHeaderUrl(existCustome.getCustomerCardImg());
            } else {
                YXUserInfo userInfo = getUserInfo();
                pMsgEntity.setMsgHeaderUrl(userInfo == null ? "" : userInfo.headImageUrl);
            }
            if (doNewRobotMessage(pMsgEntity)) {
                return;
            }
            saveMessage(pMsgEntity);
            launchPopMessage(existChannel, pMsgEntity);
            doReciveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, pMsgEntity.getMsgId(), pMsgEntity);
            //处理消息红点
            if (1 == pMsgEntity.getMsgDirect()) {
                sendHandleMessage(1001, 1000, pMsgEntity.getChannelId());
            }
            getCommodityProjectionMsg(pMsgEntity);
        } else {
            SuningLog.i(TAG, "_fun#response:recive new message and the channel id is not exist  customerId = " +
                    customerId);
            //查询渠道或者人员信息
            String queryKey = getQueryInfoCacheKey(msgConversationInfo.getChannelId(), customerId);
            if (queryingChannelsAndCustomersCaches.containsKey(queryKey)) {
                ConcurrentLinkedQueue<MsgEntity> caches = queryingChannelsAndCustomersCaches.get(queryKey);
                if (caches == null) {
                    caches = new ConcurrentLinkedQueue<>();
                }
                caches.offer(pMsgEntity);
                return;
            }
            // The queue is registered before the task is scheduled, so messages that arrive during
            // the query are added to it. The customer found locally, possibly null, goes to the
            // task so it can choose between update and insert.
            ConcurrentLinkedQueue<MsgEntity> novelCaches = new ConcurrentLinkedQueue<>();
            novelCaches.offer(pMsgEntity);
            queryingChannelsAndCustomersCaches.put(queryKey, novelCaches);
            TaskManager.execute(new QueryChannelAndCustomerInfo(msgConversationInfo, existCustome, customerId));
        }

    }

    /**
     * Builds two preference keys for this user and channel, with the suffixes "queue" and
     * "chat_lineup", and clears both. A missing user or channel id does nothing.
     */
    private void clearQueuingMsg(String userId, String channelId) {
        if(PatchProxy.proxy(new Object[]{userId,channelId},this,changeQuickRedirect,false,32041,new Class[]{String.class,String.class},Void.TYPE).isSupported){
            return;
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(channelId)) {
            return;
        }
        String msgKey = YunxinPreferenceUtil.getMsgKey(userId, channelId, "queue");
        String queueMsgKey = YunxinPreferenceUtil.getQueueMsgKey(userId, channelId, "chat_lineup");
        YunxinPreferenceUtil.clearQueueMsg(context, msgKey, queueMsgKey);
    }

    /**
     * Builds an in-memory customer with an empty chat id, canEvaluation "0", a fixed nickname and
     * the Xiaobing flag. doMsgWhenChannelInfoAndCustomerInfo skips saving customers flagged this
     * way.
     */
    private CustomerInfoEntity getXiaoBingCustomerInfo(String channelId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channelId},this,changeQuickRedirect,false,32042,new Class[]{String.class},CustomerInfoEntity.class);
        if(result.isSupported){
            return (CustomerInfoEntity) result.result;
        }
        CustomerInfoEntity infoEntity = new CustomerInfoEntity();
        infoEntity.setChatId("");
        infoEntity.setChannelId(channelId);
        infoEntity.setCanEvaluation("0");
        infoEntity.setNickName("Sunny");
        infoEntity.setXiaoBing(true);
        return infoEntity;
    }

    /**
     * 满意度状态变化发送需要满意度
     *
     * @param channelId
     * @param canEvaluation
     */
    private void doEvaluationNotify(MsgAction action, String channelId, boolean canEvaluation) {
        if(PatchProxy.proxy(new Object[]{action,channelId,canEvaluation},this,changeQuickRedirect,false,32043,new Class[]{MsgAction.class,String.class,boolean.class},Void.TYPE).isSupported){
            return;
        }
        // Each event gets a new random UUID as its id, so no two evaluation notices share one.
        EvaluationEvent event = new EvaluationEvent(action, UUID.randomUUID().toString());
        event.setChannelId(channelId);
        event.setCanEvaluation(canEvaluation);
        EventNotifier.getInstance().notifyEvent(event);
    }

    /**
     * Builds a read-state-preserving, incoming (direction 1), chat type "1" notice of type "211"
     * with status 3. Its content is the channel name and its second content is the agent name
     * followed by a fixed phrase. Callers pass the message's sender as customerId, which fills
     * both contactNo and from, and its recipient as userId.
     */
    private MsgEntity buildCustomerServerMsg(String channelId, String subChannelId,
                                             String channelName, String customerName,
                                             String customerId, String userId,
                                             String companyId, String chatId, String    customerUrl, long msgTime, int msgReadState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channelId,subChannelId,channelName,customerName,customerId,userId,companyId,chatId,customerUrl,msgTime,msgReadState},this,changeQuickRedirect,false,32044,new Class[]
                {String.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class
                        ,String.class,long.class,int.class},MsgEntity.class);
        if(result.isSupported){
            return (MsgEntity) result.result;
        }
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.setMsgTime(msgTime);
        msgEntity.setContactNo(customerId);
        msgEntity.setMsgContent(channelName);
        msgEntity.setMsgContent1(customerName + "为您服务");
        msgEntity.setChatId(chatId);
        msgEntity.setChannelId(channelId);
        msgEntity.setSubChannelId(subChannelId);
        msgEntity.setChatType("1");
        msgEntity.setFrom(customerId);
        msgEntity.setTo(userId);
        msgEntity.setMsgType("211");
        msgEntity.setReadState(msgReadState);
        msgEntity.setMsgStatus(3);
        msgEntity.setCompanyId(companyId);
        msgEntity.setMsgHeaderUrl(customerUrl);
        msgEntity.setMsgDirect(1);
        return msgEntity;
    }

    /**
     * Returns true when a type "140" robot message must not be stored; every other type returns
     * false at once. handleNewRobotMsg fills the template first, and the checks below read that
     * result.
     */
    private boolean doNewRobotMessage(MsgEntity msgEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgEntity},this,changeQuickRedirect,false,32045,new Class[]{MsgEntity.class},Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        if (msgEntity == null||!"140".equals(msgEntity.getMsgType())) {
            return false;
        }

        MessageUtils.handleNewRobotMsg(msgEntity);
        RobotMsgTemplate template = msgEntity.getRobotMsgTemplate();
        // Templates that allow rating are given robot state 3 before storage.
        if(template != null && template.isUpOrDownAble()){
            msgEntity.setRobotState(3);
        }
        // An empty robot message only has its read version confirmed to the server, and is then
        // consumed.
        if (MessageUtils.isEmptyRobotMsg(msgEntity)) {
            ChatManager.getInstance().sendReadedMsgVersionConfirm(YunxinChatConfig.getInstance(context).getUserInfo(), msgEntity);
            return true;
        }

        // A robot message already read whose template init is "openDialog" is consumed without
        // storing or confirming.
        if(1 == msgEntity.getReadState()&&template!=null&&"openDialog".equals(template.
                getInit())){
            //已读的弹窗消息不再处理
            return true;
        }
        // Template code "1007" confirms the read version right away, but the message is still
        // stored, because false is returned.
        if(template!=null&&"1007".equals(template.getTemplateCode())){
            ChatManager.getInstance().sendReadedMsgVersionConfirm(YunxinChatConfig.getInstance(context).getUserInfo(), msgEntity);
        }
        return false;
    }

    private void getCommodityProjectionMsg(MsgEntity pMsgEntity) {
        if(PatchProxy.proxy(new Object[]{pMsgEntity},this,changeQuickRedirect,false,32046,new Class[]{MsgEntity.class},Void.TYPE).isSupported){
            return;
        }
        try {
            // Only type "100" messages, and only while the product-image switch is on, are
            // scanned.
            if (pMsgEntity == null || (!"100".equals(pMsgEntity.getMsgType())) || !YunXinSwitch
                    .getConfigProductShadowSwitch(context)) {
                return;
            }

            //从商品影像消息中获取 https://
            List<GoodsShadowResultEntity> goodsShadowResultEntities = MessageUtils.getGoodHttps(pMsgEntity.getMsgContent());

            if (goodsShadowResultEntities == null || goodsShadowResultEntities.size() == 0) {
                return;
            }
            // Each qualifying message starts its own plain Thread. Any exception while parsing or
            // starting it is logged and otherwise ignored.
            GetGoodsShadowMsgRunnable runnable = new GetGoodsShadowMsgRunnable(context, goodsShadowResultEntities, pMsgEntity);
            new Thread(runnable).start();
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getCommodityProjectionMsg:occurred exception");
        }

    }


    /**
     * Background task for the third branch of doNewMsgBusiness. It holds the conversation built
     * from the first queued message, the customer found locally (which may be null), and in userId
     * the customerId that is part of the cache key.
     */
    public class QueryChannelAndCustomerInfo implements Runnable {

        private ConversationEntity msgConversationInfo;
        private CustomerInfoEntity existCustomerInfo;
        private String userId;

        public QueryChannelAndCustomerInfo(ConversationEntity msgConversationInfo, CustomerInfoEntity existCustomerInfo, String userId) {
            this.msgConversationInfo = msgConversationInfo;
            this.existCustomerInfo = existCustomerInfo;
            this.userId = userId;

        }

        @Override
        public void run() {
            if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,32047,new Class[]{},Void.TYPE).isSupported){
                return;
            }
            // Both callbacks end in doMsgWhenChannelInfoAndCustomerInfo: success passes the
            // fetched entities and failure passes two nulls. Either way the queued messages are
            // processed with whatever data is available.
            ChannelAndCustomerInfoQueryProcessor.OnChannelAndCustomerInfoQueryListener listener = new ChannelAndCustomerInfoQueryProcessor.OnChannelAndCustomerInfoQueryListener() {
                @Override
                public void onSuccess(ChannelInfoEntity channelInfoEntity, CustomerInfoEntity customerInfoEntity) {
                    if(PatchProxy.proxy(new Object[]{channelInfoEntity,customerInfoEntity},this,changeQuickRedirect,false,32050,new Class[]{ChannelInfoEntity.class,CustomerInfoEntity.class},Void.TYPE).isSupported){
                        return;
                    }
                    SuningLog.i(TAG, "_class#QueryChannelAndCustomerInfo:query channel info :" + channelInfoEntity);
                    SuningLog.i(TAG, "_class#QueryChannelAndCustomerInfo:query customer info :" + customerInfoEntity);
                    doMsgWhenChannelInfoAndCustomerInfo(channelInfoEntity, customerInfoEntity);

                }

                @Override
                public void onFailed(int errorCode) {
                    if(PatchProxy.proxy(new Object[]{errorCode},this,changeQuickRedirect,false,32051,new Class[]{int.class},Void.TYPE).isSupported){
                        return;
                    }
                    SuningLog.e(TAG, "_class#QueryChannelInfo:query channel info failed errorCode = " + errorCode);
                    doMsgWhenChannelInfoAndCustomerInfo(null, null);

                }
            };

            doQueryChannelAndCustomerInfo(listener);
        }

        public void doMsgWhenChannelInfoAndCustomerInfo(ChannelInfoEntity channelInfoEntity, CustomerInfoEntity customerInfoEntity) {
            if(PatchProxy.proxy(new Object[]{channelInfoEntity,customerInfoEntity},this,changeQuickRedirect,false,32048,new Class[]{ChannelInfoEntity.class,CustomerInfoEntity.class},Void.TYPE).isSupported){
                return;
            }
            // The key is computed before the channel id may be replaced by the server's value
            // below, so it matches the key the messages were queued under.
            String key = getQueryInfoCacheKey(msgConversationInfo.getChannelId(), userId);
            // With a server result, the channel fields overwrite the conversation. Without one,
            // the conversation keeps the values taken from the message.
            if (channelInfoEntity != null) {
                msgConversationInfo.setChannelId(channelInfoEntity.getChannelId());
                msgConversationInfo.setSubChannelId(channelInfoEntity.getSubChannelId());
                msgConversationInfo.setChannelState(channelInfoEntity.getDirect());
                msgConversationInfo.setContactName(channelInfoEntity.getChannelName());
                msgConversationInfo.setContactUrl(channelInfoEntity.getChannelLogo());
                msgConversationInfo.setCompanyID(channelInfoEntity.getCompanyId());
                msgConversationInfo.setContactType(ConversationUtils.getConversationContactType(channelInfoEntity.getCompanyType()));
                msgConversationInfo.setShopCode(channelInfoEntity.getSupplierCode());
                msgConversationInfo.setChannelType(channelInfoEntity.getChannelType());
                msgConversationInfo.setChannelChildType(channelInfoEntity.getChannelChildType());
                msgConversationInfo.setIntelligenceAssociate(channelInfoEntity.getIntelligenceAssociate());
                msgConversationInfo.setChannelTitleAnim(channelInfoEntity.getChannelTitleAnim());
                msgConversationInfo.setBusinessNavSwitch(channelInfoEntity.getBusinessNavSwitch());
            }

            CustomerInfoEntity customerInfoEntityMsg = null;
            // A fetched card image is made absolute by adding the configured avatar URL prefix. A
            // fetched customer without an image, or no fetched customer at all, falls back to the
            // customer found earlier, which may be null.
            if (customerInfoEntity != null && !TextUtils.isEmpty(customerInfoEntity.getCustomerCardImg())) {
                customerInfoEntity.setCustomerCardImg(YunxinChatConfig.getInstance(context).getChatTimelyYunXinCustomerHeadImagPrefixUrl() +
                        customerInfoEntity.getCustomerCardImg());
                customerInfoEntityMsg = customerInfoEntity;
            } else {
                customerInfoEntityMsg = existCustomerInfo;
            }

            //处理缓存的新消息
            MsgEntity pMsgEntity = null;
            MsgEntity lastMsgEntity = null;
            ConcurrentLinkedQueue<MsgEntity> caches = queryingChannelsAndCustomersCaches.get(key);
            boolean needReDot = false;
            boolean isSend = false;
            // poll empties the queue one message at a time, so messages added by other threads
            // during the loop are processed too.
            if (caches != null && !caches.isEmpty()) {
                while ((pMsgEntity = caches.poll()) != null) {
                    lastMsgEntity = pMsgEntity;
                    if (pMsgEntity.getMsgDirect() == 1) {
                        pMsgEntity.setMsgHeaderUrl(customerInfoEntityMsg == null ? "" : customerInfoEntityMsg.getCustomerCardImg());
                    } else {
                        YXUserInfo userInfo = getUserInfo();
                        pMsgEntity.setMsgHeaderUrl(userInfo == null ? "" : userInfo.headImageUrl);
                    }

                    // Only the first incoming message in the drain that is not Xiaobing and not
                    // "102" gets a "211" notice, dated 10 milliseconds earlier (time 5000 gives
                    // 4990). isSend prevents a second notice. needReDot is set by any incoming
                    // non-Xiaobing message.
                    if (!MessageUtils.isXiaoBingMsg(pMsgEntity) && 1 == pMsgEntity.getMsgDirect()) {
                        needReDot = true;
                        if (!isSend && customerInfoEntityMsg != null && !"102".equals(pMsgEntity.getMsgType())) {
                            MsgEntity customerServerMsg = buildCustomerServerMsg(msgConversationInfo.getChannelId(), msgConversationInfo.getSubChannelId(),
                                    msgConversationInfo.getContactName(), customerInfoEntityMsg.getNickName(), pMsgEntity.getFrom(),
                                    pMsgEntity.getTo(), pMsgEntity.getCompanyId(), pMsgEntity.getChatId(), customerInfoEntityMsg.getCustomerCardImg(),
                                    pMsgEntity.getMsgTime() - 10, pMsgEntity.getReadState());
                            saveMessage(customerServerMsg);
                            doReciveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, customerServerMsg.getMsgId(), customerServerMsg);
                            isSend = true;
                        }
                    }
                    // Robot messages consumed by doNewRobotMessage skip storage and notification
                    // but stay the last message seen.
                    if (doNewRobotMessage(pMsgEntity)) {
                        continue;
                    }

                    // Stored messages are not saved again. The UI notification and product-image
                    // lookup still run for them.
                    boolean isExist = DataBaseManager.existMessageByMsgId(context, pMsgEntity.getMsgId());
                    SuningLog.i(TAG, "_class#QueryChannelInfo:query channel info isExist = " + isExist);
                    //重复消息判断
                    if (!isExist) {
                        launchPopMessage(msgConversationInfo, pMsgEntity);
                        saveMessage(pMsgEntity);
                    }

                    doReciveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, pMsgEntity.getMsgId(), pMsgEntity);
                    getCommodityProjectionMsg(pMsgEntity);
                }
            }

            //保存渠道信息
            if (lastMsgEntity != null) {
                msgConversationInfo.setChartType(lastMsgEntity.getChatType());
                msgConversationInfo.setChatId(lastMsgEntity.getChatId());
                msgConversationInfo.setContactId(lastMsgEntity.getContactNo());
                msgConversationInfo.setContactNo(lastMsgEntity.getContactNo());
            }
            DataBaseManager.addConversation(context, msgConversationInfo, false);
            //更新频道最后更新时间
            YunxinPreferenceUtil.saveLastupdate(context, msgConversationInfo.getChannelId());
            //保存用户信息
            if (existCustomerInfo != null) {
                if (!existCustomerInfo.isXiaoBing() && customerInfoEntityMsg != null) {
                    boolean notSameChatId = !msgConversationInfo.getChatId().equals(existCustomerInfo.getChatId());
                    if (notSameChatId) {
                        customerInfoEntityMsg.setCanEvaluation("1");
                        doEvaluationNotify(MsgAction.ACTION_EVALUATION_STATUS_CHANGED, msgConversationInfo.getChannelId(),
                                true);
                        DataBaseManager.deleteEvaluationMsgByChannelId(context, msgConversationInfo.getChannelId());
                    } else {
                        customerInfoEntityMsg.setCanEvaluation(existCustomerInfo.getCanEvaluation());
                    }
                    customerInfoEntityMsg.setChatId(msgConversationInfo.getChatId());
                    customerInfoEntityMsg.setLoginId(getUserId());
                    customerInfoEntityMsg.setChannelId(msgConversationInfo.getChannelId());
                    DataBaseManager.updateCustomerInfo(context, customerInfoEntityMsg);
                }

            } else {
                // A customer not stored before is inserted with canEvaluation "1", and listeners
                // are told evaluation is possible.
                if (customerInfoEntityMsg != null) {
                    customerInfoEntityMsg.setChatId(msgConversationInfo.getChatId());
                    customerInfoEntityMsg.setLoginId(getUserId());
                    customerInfoEntityMsg.setChannelId(msgConversationInfo.getChannelId());
                    customerInfoEntityMsg.setCanEvaluation("1");
                    DataBaseManager.insertCustomerInfo(context, customerInfoEntityMsg);

                    doEvaluationNotify(MsgAction.ACTION_EVALUATION_STATUS_CHANGED, msgConversationInfo.getChannelId(), true);
                }
            }

            //增加小红点
            if (needReDot) {
                sendHandleMessage(1001, 1000, msgConversationInfo.getChannelId());
            }
            // The key is removed only after everything is saved. Until then, doNewMsgBusiness
            // keeps adding new messages to this queue instead of starting another query.
            removeQueryingChannelByCustomerId(key);
        }

        public void doQueryChannelAndCustomerInfo(ChannelAndCustomerInfoQueryProcessor.OnChannelAndCustomerInfoQueryListener listener) {
            if(PatchProxy.proxy(new Object[]{listener},this,changeQuickRedirect,false,32049,new Class[]{ChannelAndCustomerInfoQueryProcessor.OnChannelAndCustomerInfoQueryListener.class},Void.TYPE).isSupported){
                return;
            }
            // Without a channel id, no request is sent and neither callback runs.
            if (msgConversationInfo == null || TextUtils.isEmpty(msgConversationInfo.getChannelId())) {
                SuningLog.w(TAG, "_class#QueryChannelAndCustomerInfo:invalid params");
                return;
            }

            ChannelAndCustomerInfoQueryProcessor executeProcessor = new ChannelAndCustomerInfoQueryProcessor(context, listener);
            //有子渠道id时优先用子渠道id查询
            if (TextUtils.isEmpty(msgConversationInfo.getSubChannelId())) {
                executeProcessor.post(msgConversationInfo.getChannelId(), userId);
            } else {
                executeProcessor.post(msgConversationInfo.getSubChannelId(), userId);
            }
        }

    }

    /**
     * Completes a type "104" transfer off the socket thread. conversation is built from the
     * transfer message, and transferMsg is the message itself. toChannelInfo and toCustomerInfo
     * are loaded in run and read again later by the query callback.
     */
    public class TransferMsgRunnable implements Runnable {

        private ConversationEntity conversation;
        private MsgEntity transferMsg;

        private ConversationEntity toChannelInfo;
        private CustomerInfoEntity toCustomerInfo;

        public TransferMsgRunnable(ConversationEntity conversation, MsgEntity transferMsg) {
            this.conversation = conversation;
            this.transferMsg = transferMsg;
        }

        @Override
        public void run() {
            if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,32055,new Class[]{},Void.TYPE).isSupported){
                return;
            }
            if (conversation == null || transferMsg == null) {
                SuningLog.w(TAG, "_class#TransferMsgRunnable:invalid transfer msg");
                return;
            }

            // The transfer message's content holds the new agent's nickname and its sender holds
            // the agent id. Both are written into the customer record below.
            String nickName = transferMsg.getMsgContent();
            String userId = transferMsg.getFrom();
            String channelId = transferMsg.getChannelId();
            toChannelInfo = DataBaseManager.queryConversationByChannelId(context, channelId);

            toCustomerInfo = DataBaseManager.queryCustomerByUserId(context, channelId, userId);

            // When both the target channel and the customer are stored, everything is updated
            // locally without a network call.
            boolean hasChannelAndCustome = toChannelInfo != null && toCustomerInfo != null;
            if (hasChannelAndCustome) {
                toChannelInfo.setContactId(userId);
                toChannelInfo.setContactNo(userId);
                toChannelInfo.setChatId(conversation.getChatId());
                DataBaseManager.updateConversationWithMsg(context, toChannelInfo);

                toCustomerInfo.setLoginId(getUserId());
                toCustomerInfo.setChannelId(conversation.getChannelId());
                // After a transfer the customer can be evaluated again, and the channel's earlier
                // evaluation messages are deleted before listeners are told.
                toCustomerInfo.setCanEvaluation("1");
                toCustomerInfo.setChatId(conversation.getChatId());
                toCustomerInfo.setNickName(nickName);
                DataBaseManager.updateCustomerInfo(context, toCustomerInfo);

                //清除转移前的满意度消息
                DataBaseManager.deleteEvaluationMsgByChannelId(context, channelId);
                doEvaluationNotify(MsgAction.ACTION_EVALUATION_STATUS_CHANGED, channelId, true);

                //生成一条消息 告知主题转移了
                boolean msgExist = DataBaseManager.existMessageByMsgId(context, transferMsg.getMsgId());
                // The tip messages reuse the transfer message's id, so they are created only if
                // that id is not already stored.
                if (!msgExist) {
                    buildTransferTipMsg(toChannelInfo.getContactName(), channelId,
                            toChannelInfo.getSubChannelId(), nickName, toCustomerInfo.getCustomerCardImg());
                }

            } else {
                // Otherwise the channel and customer are fetched. Nothing happens unless both come
                // back. On failure the transfer is only logged and is not retried.
                ChannelAndCustomerInfoQueryProcessor.OnChannelAndCustomerInfoQueryListener listener = new ChannelAndCustomerInfoQueryProcessor.OnChannelAndCustomerInfoQueryListener() {
                    @Override
                    public void onSuccess(ChannelInfoEntity channelInfoEntity, CustomerInfoEntity customerInfoEntity) {
                        if(PatchProxy.proxy(new Object[]{channelInfoEntity,customerInfoEntity},this,changeQuickRedirect,false,32058,new Class[]{ChannelInfoEntity.class,CustomerInfoEntity.class},Void.TYPE).isSupported){
                            return;
                        }
                        SuningLog.i(TAG, "_class#TransferMsgRunnable:query channel info :" + channelInfoEntity);
                        SuningLog.i(TAG, "_class#TransferMsgRunnable:query customer info :" + customerInfoEntity);

                        if (channelInfoEntity != null && customerInfoEntity != null) {
                            TransferMsgRunnable.this.conversation.setSubChannelId(channelInfoEntity.getSubChannelId());
                            TransferMsgRunnable.this.conversation.setChannelId(channelInfoEntity.getChannelId());
                            TransferMsgRunnable.this.conversation.setChannelState(channelInfoEntity.getDirect());
                            TransferMsgRunnable.this.conversation.setContactName(channelInfoEntity.getChannelName());
                            TransferMsgRunnable.this.conversation.setContactUrl(channelInfoEntity.getChannelLogo());
                            TransferMsgRunnable.this.conversation.setCompanyID(channelInfoEntity.getCompanyId());
                            TransferMsgRunnable.this.conversation.setChannelType(channelInfoEntity.getChannelType());
                            TransferMsgRunnable.this.conversation.setChannelChildType(channelInfoEntity.getChannelChildType());
                            TransferMsgRunnable.this.conversation.setIntelligenceAssociate(channelInfoEntity.getIntelligenceAssociate());
                            TransferMsgRunnable.this.conversation.setChannelTitleAnim(channelInfoEntity.getChannelTitleAnim());
                            TransferMsgRunnable.this.conversation.setBusinessNavSwitch(channelInfoEntity.getBusinessNavSwitch());
                            TransferMsgRunnable.this.conversation.setChatId(TransferMsgRunnable.this.transferMsg.getChatId());
                            TransferMsgRunnable.this.conversation.setContactId(TransferMsgRunnable.this.transferMsg.getFrom());
                            TransferMsgRunnable.this.conversation.setContactNo(TransferMsgRunnable.this.transferMsg.getFrom());
                            TransferMsgRunnable.this.conversation.setContactType(ConversationUtils.getConversationContactType(channelInfoEntity.getCompanyType()));
                            //如果已存在渠道
                            if (toChannelInfo != null) {
                                DataBaseManager.updateConversation(context, conversation);
                            } else {
                                DataBaseManager.addConversation(context, conversation, false);
                            }
                            if (!TextUtils.isEmpty(customerInfoEntity.getCustomerCardImg())) {
                                customerInfoEntity.setCustomerCardImg(YunxinChatConfig.getInstance(context).getChatTimelyYunXinCustomerHeadImagPrefixUrl() +
                                        customerInfoEntity.getCustomerCardImg());
                            }
                            customerInfoEntity.setChatId(transferMsg.getChatId());
                            customerInfoEntity.setLoginId(getUserId());
                            customerInfoEntity.setChannelId(conversation.getChannelId());
                            customerInfoEntity.setCanEvaluation("1");
                            // When a local customer exists and the server gave no card image, the
                            // local image is kept before the row is updated.
                            if (toCustomerInfo != null) {
                                if (TextUtils.isEmpty(customerInfoEntity.getCustomerCardImg())) {
                                    customerInfoEntity.setCustomerCardImg(toCustomerInfo.getCustomerCardImg());
                                }
                                DataBaseManager.updateCustomerInfo(context, customerInfoEntity);
                            } else {
                                DataBaseManager.addCustomerInfo(context, customerInfoEntity);
                            }
                            //清除转移前的满意度消息
                            DataBaseManager.deleteEvaluationMsgByChannelId(context, TransferMsgRunnable.this.conversation.getChannelId());
                            doEvaluationNotify(MsgAction.ACTION_EVALUATION_STATUS_CHANGED, TransferMsgRunnable.this.conversation.getChannelId(), true);
                            //生成转移提示消息
                            boolean msgExist = DataBaseManager.existMessageByMsgId(context, TransferMsgRunnable.this.transferMsg.getMsgId());
                            if (!msgExist) {
                                buildTransferTipMsg(TransferMsgRunnable.this.conversation.getContactName(), TransferMsgRunnable.this.conversation.getChannelId(),
                                        TransferMsgRunnable.this.conversation.getSubChannelId(), customerInfoEntity.getNickName(), customerInfoEntity.getCustomerCardImg());
                            }
                        } else {
                            SuningLog.w(TAG, "_class#TransferMsgRunnable:query channelAndcustomer empty info ");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        if(PatchProxy.proxy(new Object[]{errorCode},this,changeQuickRedirect,false,32059,new Class[]{int.class},Void.TYPE).isSupported){
                            return;
                        }
                        SuningLog.w(TAG, "_class#TransferMsgRunnable:query channel info failed errorCode = " + errorCode);

                    }
                };

                ChannelAndCustomerInfoQueryProcessor processor = new ChannelAndCustomerInfoQueryProcessor(context, listener);
                processor.post(channelId, userId);
            }

            SuningLog.i(TAG, "_class#TransferMsgRunnable:transfer msg end");
        }

        private void buildTransferTipMsg(final String oldChannelName, String toChannelId, String subChannelId, String newCustomerName, String customerUrl) {
            if(PatchProxy.proxy(new Object[]{oldChannelName,toChannelId,subChannelId,newCustomerName,customerUrl},this,changeQuickRedirect,false,32056,new Class[]{String.class,String.class,String.class,String.class,String.class},Void.TYPE).isSupported){
                return;
            }
            SuningLog.i(TAG, "_class#TransferMsgRunnable:buildTransferTipMsg =" + toChannelId + ":toChannelId " +
                    "," + "channelName = " +
                    oldChannelName + " nickName = " + newCustomerName);
            // The first tip is saved one millisecond after the transfer. It is announced to the UI
            // only when the target channel equals the old channel.
            MsgEntity transferMsg2suningSystem = buildMsg(toChannelId, subChannelId, "系统转移成功", this.transferMsg.getMsgTime() + 1,
                    customerUrl, this.transferMsg.getMsgVersion());
            SuningLog.i(TAG, "_class#TransferMsgRunnable:transfer success msg =" + transferMsg2suningSystem);
            saveMessage(transferMsg2suningSystem);
            if (toChannelId.equals(this.transferMsg.getOldChannelId())) {
                doReciveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, transferMsg2suningSystem.getMsgId(), transferMsg2suningSystem);
            }
            StringBuffer msgContent = new StringBuffer();
            //添加渠道名称
            if (!TextUtils.isEmpty(oldChannelName)) {
                String channelName = "null".equalsIgnoreCase(oldChannelName) ? "苏宁自营" : oldChannelName;
                msgContent.append(channelName).append(":");
            }
            //添加客服名称
            if (!TextUtils.isEmpty(newCustomerName)) {
                msgContent.append(newCustomerName);
            }
            msgContent.append("为您服务");
            MsgEntity msgEntity = buildMsg(toChannelId, subChannelId, msgContent.toString(),
                    this.transferMsg.getMsgTime() + 2, customerUrl, this.transferMsg.getMsgVersion());
            SuningLog.i(TAG, "_class#TransferMsgRunnable:transfer content msg =" + msgEntity);
            // The second tip, timed two milliseconds after the transfer, is saved only when the
            // chat has no type "211" message yet. Otherwise its existDbFlag is set to 0, and it is
            // still announced and still triggers the red dot.
            boolean isExist = DataBaseManager.existMessageTypeByChatId(context, msgEntity.getChatId(), "211");
            if(!isExist) {
                saveMessage(msgEntity);
            }else{
                msgEntity.setExistDbFlag(0);
            }
            doReciveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, msgEntity.getMsgId(), msgEntity);
            sendHandleMessage(1001, 1000, toChannelId);
        }

        /**
         * Copies the id, chat, company, contact, sender, recipient, type and old channel from the
         * transfer message onto a new unread, incoming (direction 1), status 3 message. This is
         * why both tips share the transfer message's id and type.
         */
        private MsgEntity buildMsg(String toChannelId, String subChannelId, String content, long msgTime, String customerUrl, long msgVersion) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{toChannelId,subChannelId,content,msgTime,customerUrl,msgVersion},this,changeQuickRedirect,false,32057,new Class[]{String.class,String.class,String.class,long.class,String
                    .class,long.class},MsgEntity.class);
            if(result.isSupported){
                return (MsgEntity) result.result;
            }
            MsgEntity msgEntity = new MsgEntity();

            msgEntity.setMsgId(this.transferMsg.getMsgId());
            msgEntity.setChannelId(toChannelId);
            msgEntity.setSubChannelId(subChannelId);
            msgEntity.setChatId(this.transferMsg.getChatId());
            msgEntity.setCompanyId(this.transferMsg.getCompanyId());
            msgEntity.setContactNo(this.transferMsg.getContactNo());
            msgEntity.setChatType(this.transferMsg.getChatType());
            msgEntity.setDeviceType(this.transferMsg.getDeviceType());
            msgEntity.setFrom(this.transferMsg.getFrom());
            msgEntity.setTo(this.transferMsg.getTo());
            msgEntity.setMsgContent(content);
            msgEntity.setReadState(0);
            msgEntity.setMsgStatus(3);
            msgEntity.setMsgDirect(1);
            msgEntity.setMsgTime(msgTime);
            msgEntity.setMsgType(this.transferMsg.getMsgType());
            msgEntity.setOldChannelId(this.transferMsg.getOldChannelId());
            msgEntity.setMsgVersion(msgVersion);
            return msgEntity;
        }
    }


    /**
     * Fetches an unknown point-to-point contact for doNewPointMsgBusiness. contactId is the same
     * contact number used as the cache key.
     */
    private class QueryContactInfoRunnable implements Runnable {

        private String contactId;
        private String appCode;

        public QueryContactInfoRunnable(String contactId, String appCode) {
            this.contactId = contactId;
            this.appCode = appCode;
        }

        @Override
        public void run() {
            if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,32052,new Class[]{},Void.TYPE).isSupported){
                return;
            }
            GetInfoByParProcessor processor = new GetInfoByParProcessor(context, null);
            processor.setResultlistener(listener);
            // A contact id of exactly 10 characters is encrypted with the public key before it is
            // sent. Any other length is sent as is. Both requests pass "2" and the current
            // connection session id.
            if (contactId.length() == 10) {
                try {
                    String cusId = AESOperator.encryByPubKey(contactId, context);
                    processor.post(cusId, "2", ConnectionManager.getInstance().getSessionId());
                } catch (Exception ex) {

                }
            } else {
                processor.post(contactId, "2", ConnectionManager.getInstance().getSessionId());
            }
        }

        /**
         * Created with the runnable, so it is ready before run attaches it. Both outcomes call
         * doGetContactInfo, with null on failure, and only then remove the contactId key, so
         * messages arriving in the meantime are still queued.
         */
        private GetInfoByParProcessor.OnGetInfoParListener listener = new GetInfoByParProcessor.OnGetInfoParListener() {
            @Override
            public void onSuccess(ContactEntity info) {
                if(PatchProxy.proxy(new Object[]{info},this,changeQuickRedirect,false,32053,new Class[]{ContactEntity.class},Void.TYPE).isSupported){
                    return;
                }
                SuningLog.i(TAG, "_fun#QueryContactInfoRunnable: onSuccess info = " + info);
                doGetContactInfo(contactId, info, appCode);
                removeQueryingChannelByCustomerId(contactId);
            }

            @Override
            public void onFailed() {
                if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,32054,new Class[]{},Void.TYPE).isSupported){
                    return;
                }
                SuningLog.i(TAG, "_fun#QueryContactInfoRunnable: onFailed contactId = " + contactId);
                doGetContactInfo(contactId, null, appCode);
                removeQueryingChannelByCustomerId(contactId);
            }
        };

    }

    @Override
    public String getBizType() {
        return "0050";
    }


}
