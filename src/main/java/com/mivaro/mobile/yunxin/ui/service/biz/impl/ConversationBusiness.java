/*
 * Handles a pushed conversation-create packet. request reads the chat, customer and channel fields
 * from the packet body and works out a message time that sorts after the channel's stored
 * messages. It then updates the stored conversation, or, when there is none, looks up channel and
 * customer info on a new thread and stores a new one. Both paths then run
 * doConversationCreateBusiness, which writes welcome messages and customer info and posts events,
 * and pullChatLabel, whose label reply handleLabelObtained writes to the database before posting a
 * refresh event. Every method first offers its call to PatchProxy and runs its own body only when
 * no patch handles it.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.CustomerInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotFirstLoadResult;
import com.mivaro.mobile.yunxin.ui.network.logical.ChannelAndCustomerInfoQueryProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryBackLabelListProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.RobotFirstLoadProcessor;
import com.mivaro.mobile.yunxin.ui.service.biz.AbstractBusiness;
import com.mivaro.mobile.yunxin.ui.service.im.event.ChannelAndChatEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.ConversationEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.EvaluationEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.RefreshChatLabelEvent;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Uses the context inherited from AbstractBusiness for all database, preference and network calls.
 */
public class ConversationBusiness extends AbstractBusiness {
    /**
     * Patch hook passed to each PatchProxy.proxy call in this class; a method runs its own body
     * only when the proxy result is not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ConversationBusiness";

    public ConversationBusiness(Context context) {
        super(context);
    }


    /**
     * 被订阅后接收消息
     */
    @Override
    public void request(Packet<Map<String, ?>> response) {
        // A null packet, header or body is logged and dropped before any field is read.
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 32013, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            if (response == null) {
                SuningLog.w(TAG, "_fun#response:packet is empty");
                return;
            }
            Header header = response.getHead();
            Map<String, ?> body = response.getBody();
            if (header == null || body == null) {
                SuningLog.w(TAG, "_fun#response:header or body is empty");
                return;
            }
            // Body values are cast straight to String, so each key must hold a string or be
            // absent; an absent key leaves that field null.
            ConversationInfoEntity conversationInfo = new ConversationInfoEntity();
            conversationInfo.setCompanyId((String) body.get("companyId"));
            //新id
            String newAChannelGroup = (String) body.get("newAChannelGroup");
            // When newAChannelGroup is present, the group becomes the channel id and the packet's
            // channelId moves to subChannelId. For example, group g1 with channelId c1 gives
            // channel g1 and sub-channel c1, while no group gives channel c1 and an empty
            // sub-channel.
            if (TextUtils.isEmpty(newAChannelGroup) || newAChannelGroup == null) {
                conversationInfo.setChannelId((String) body.get("channelId"));
                conversationInfo.setSubChannelId("");
            } else {
                //channelId
                conversationInfo.setChannelId(newAChannelGroup);
                //subChannelId
                conversationInfo.setSubChannelId((String) body.get("channelId"));
            }
            conversationInfo.setChatId((String) body.get("chatId"));
            conversationInfo.setCustNo((String) body.get("custNo"));
            conversationInfo.setCustNike((String) body.get("custNike"));
            conversationInfo.setChatFlag((String) body.get("chatFlag"));
            conversationInfo.setCustIP((String) body.get("custIP"));
            conversationInfo.setCustArea((String) body.get("custArea"));
            conversationInfo.setAccessSource((String) body.get("accessSource"));
            String orderNo = (String) body.get("orderNo");
            conversationInfo.setOrderNo(orderNo);
            String productNo = (String) body.get("productNo");
            conversationInfo.setProductNo(productNo);
            String custType = (String) body.get("custType");
            conversationInfo.setCustType(custType);
            String userId = (String) body.get("userId");
            conversationInfo.setUserId(userId);
            String userPIC = (String) body.get("userPIC");
            conversationInfo.setUserPIC(userPIC);
            String additionJson = (String) body.get("additionJson");
            conversationInfo.setAdditionJson(additionJson);
            // userWelcome and userNick are not stored on the entity; they are passed to
            // doConversationCreateBusiness as separate arguments.
            String userWelcome = (String) body.get("userWelcome");
            String userNick = (String) body.get("userNick");
            SuningLog.i(TAG, "_fun#response:conversation create entity = " + conversationInfo);
            SuningLog.i(TAG, "_fun#response:userWelcome  = " + userWelcome);
            SuningLog.i(TAG, "_fun#response:userNick  = " + userNick);
            // Moves the packet time past the newest stored message of the channel so the welcome
            // messages sort after it. With a header time of 900 and a stored last time of 1000,
            // packetTime becomes 1001; a stored time of 800 leaves 900 unchanged.
            long packetTime = DataUtils.getMessageTime(header.getDate());
            if (context != null) {
                long lastOperateMsgTime = DataBaseManager.queryLastMessageTime(context, conversationInfo.getChannelId());
                if (lastOperateMsgTime > packetTime) {
                    packetTime = lastOperateMsgTime + 1;
                }
            }
            // The lookup uses the resolved channel id, which is the group id when newAChannelGroup
            // was sent.
            ConversationEntity existConversation = DataBaseManager.queryConversationByChannelId(context, conversationInfo.getChannelId());
            // A known conversation is updated and handled on the calling thread. It takes the chat
            // id, the user id as both contact id and contact number, the company and the
            // sub-channel from the packet.
            if (existConversation != null) {
                existConversation.setChatId(conversationInfo.getChatId());
                existConversation.setContactId(conversationInfo.getUserId());
                existConversation.setContactNo(conversationInfo.getUserId());
                existConversation.setCompanyID((conversationInfo.getCompanyId()));
                existConversation.setSubChannelId(conversationInfo.getSubChannelId());
                DataBaseManager.updateConversation(context, existConversation);

                /**清除该渠道下的评价消息*/
                DataBaseManager.deleteEvaluationMsgByChannelId(context, conversationInfo.getChannelId());

                // The conversation-create events are posted inside this call, before the label
                // request below is started.
                doConversationCreateBusiness(existConversation, conversationInfo, header.getId(), header.getTo(), userNick, userWelcome, packetTime);
                // The stored contact type and shop code decide which label processor
                // doQueryRobotLabels uses.
                pullChatLabel(context, conversationInfo, existConversation.getContactType(), existConversation.getShopCode());
            } else {
                // With no stored conversation, the channel is first looked up over the network on
                // a new thread. The conversation is created only if that lookup succeeds with
                // channel info, so a failed lookup leaves nothing stored and writes no welcome
                // messages.
                new Thread(new QueryChannelInfoRunnable(conversationInfo, header.getId(), header.getTo(), userNick, userWelcome, packetTime)).start();
            }
            // Posted on both paths whenever a sub-channel was resolved; on the new-conversation
            // path it can be sent before the background lookup has stored anything.
            if (!TextUtils.isEmpty(conversationInfo.getSubChannelId())) {
                ChannelAndChatEvent event = new ChannelAndChatEvent(MsgAction.ACTION_CHANNEL_AND_CHAT_MSG, "");
                event.setChannelGroup(conversationInfo.getChannelId());
                event.setChannelId(conversationInfo.getSubChannelId());
                event.setChatId(conversationInfo.getChatId());
                EventNotifier.getInstance().notifyEvent(event);
            }
        }
    }

    /**
     * 拉取聊天标签
     */
    public void pullChatLabel(Context context, ConversationInfoEntity conversationInfoEntity, String contactType, String shopCode) {
        // Does nothing for a null context or entity; otherwise it only logs the chat flag and
        // hands over to doQueryRobotLabels.
        if (!PatchProxy.proxy(new Object[]{context, conversationInfoEntity, contactType, shopCode}, this, changeQuickRedirect, false, 32014, new Class[]{Context.class, ConversationInfoEntity.class, String.class, String.class}, Void.TYPE).isSupported && context != null && conversationInfoEntity != null) {
            SuningLog.e(TAG, "fun#pullChatLabel flag :" + conversationInfoEntity.getChatFlag());
            doQueryRobotLabels(context, conversationInfoEntity, contactType, shopCode);
        }
    }


    /**
     * 访客转接或服务恢复后拉取标签
     */
    public void doQueryRobotLabels(Context context, ConversationInfoEntity conversationInfoEntity, String contactType, String shopCode) {
        if (!PatchProxy.proxy(new Object[]{context, conversationInfoEntity, contactType, shopCode}, this, changeQuickRedirect, false, 32015, new Class[]{Context.class, ConversationInfoEntity.class, String.class, String.class}, Void.TYPE).isSupported) {
            // A channel id is required because both label requests are keyed by it.
            if (context == null || conversationInfoEntity == null || TextUtils.isEmpty(conversationInfoEntity.getChannelId())) {
                SuningLog.w(TAG, "_class#QueryChannelInfoRunnable:invalid params");
                return;
            }
            /**开关关闭时不拉标签*/
            if (YxSwitchManager.getInstance().isNewRobotSwitchClosed(context)) {
                SuningLog.w(TAG, "_class#QueryChannelInfoRunnable:invalid params");
                return;
            }
            // bizSeq and bizCode come from the optional additionJson string. A parse failure or a
            // missing key leaves them as empty strings, and they are sent as they are.
            String bizSeq = "";
            String bizCode = "";
            if (conversationInfoEntity.getAdditionJson() != null) {
                try {
                    JSONObject jsonObject = new JSONObject(conversationInfoEntity.getAdditionJson());
                    if (jsonObject != null) {
                        try {
                            bizSeq = jsonObject.optString("bizSeq");
                            bizCode = jsonObject.optString("bizCode");
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Maps the stored contact type to the chat flag sent to RobotFirstLoadProcessor: type
            // 3 sends 2, while an empty type, 1 or any other value sends 0. Type 2 goes to
            // QueryBackLabelListProcessor instead and returns without the robot request.
            String chatFlag = "0";
            if (TextUtils.isEmpty(contactType)) {
                chatFlag = "0";
            } else if ("1".equals(contactType)) {
                chatFlag = "0";
            } else if ("2".equals(contactType)) {
                String finalBizSeq = bizSeq;
                String finalBizCode = bizCode;
                // For type 2, labels are fetched by channel, customer number, company, shop code
                // and the two biz values. The reply goes through the same handleLabelObtained path
                // as the robot request.
                new QueryBackLabelListProcessor(context, new RobotFirstLoadProcessor.OnRobotFirstLoadListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(RobotFirstLoadResult result, boolean isSuccess, MsgEntity msgEntity) {
                        // The boolean is wrapped as a Byte for the patch hook, then the result is
                        // forwarded with the captured conversation info.
                        if (!PatchProxy.proxy(new Object[]{result, new Byte(isSuccess ? (byte) 1 : (byte) 0), msgEntity}, this, changeQuickRedirect, false, 32020, new Class[]{RobotFirstLoadResult.class, Boolean.TYPE, MsgEntity.class}, Void.TYPE).isSupported) {
                            handleLabelObtained(result, isSuccess, msgEntity, conversationInfoEntity);
                        }
                    }
                }).post(conversationInfoEntity.getChannelId(), conversationInfoEntity.getCustNo(), conversationInfoEntity.getCompanyId(), shopCode, finalBizSeq, finalBizCode);
                return;
            } else if ("3".equals(contactType)) {
                chatFlag = "2";
            } else {
                chatFlag = "0";
            }
            String finalBizSeq1 = bizSeq;
            String finalBizCode1 = bizCode;
            // Sends the chat flag and sub-channel id together with channel, customer and company;
            // the first argument is always an empty string here.
            new RobotFirstLoadProcessor(context, new RobotFirstLoadProcessor.OnRobotFirstLoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(RobotFirstLoadResult result, boolean isSuccess, MsgEntity msgEntity) {
                    if (!PatchProxy.proxy(new Object[]{result, new Byte(isSuccess ? (byte) 1 : (byte) 0), msgEntity}, this, changeQuickRedirect, false, 32021, new Class[]{RobotFirstLoadResult.class, Boolean.TYPE, MsgEntity.class}, Void.TYPE).isSupported) {
                        handleLabelObtained(result, isSuccess, msgEntity, conversationInfoEntity);
                    }
                }
            }).post("", conversationInfoEntity.getChannelId(), conversationInfoEntity.getCustNo(), conversationInfoEntity.getCompanyId(), chatFlag, conversationInfoEntity.getSubChannelId(), finalBizSeq1, finalBizCode1);
        }
    }

    /**
     * Shared by both label listeners. The channel's stored labels are deleted first on the calling
     * thread, so an empty or missing result still clears them and then only posts the refresh
     * event.
     */
    private void handleLabelObtained(RobotFirstLoadResult result, boolean isSuccess, MsgEntity msgEntity, ConversationInfoEntity conversationInfoEntity) {
        if (!PatchProxy.proxy(new Object[]{result, new Byte(isSuccess ? (byte) 1 : (byte) 0), msgEntity, conversationInfoEntity}, this, changeQuickRedirect, false, 32016, new Class[]{RobotFirstLoadResult.class, Boolean.TYPE, MsgEntity.class, ConversationInfoEntity.class}, Void.TYPE).isSupported) {
            /**先清除原有标签集*/
            DataBaseManager.deleteChatLabel(context, conversationInfoEntity.getChannelId());
            if (result == null || result.getLabelEntityList() == null || result.getLabelEntityList().isEmpty()) {
                notifyChat();
            } else {
                // Inserts run on a TaskManager worker, and the refresh event is posted only after
                // every label is written; each row is stored under the customer number.
                TaskManager.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32022, new Class[0], Void.TYPE).isSupported) {
                            // An exception during the inserts stops the loop and is swallowed, so
                            // the refresh event is then not posted.
                            try {
                                List<ChatLabelEntity> labelEntityList = result.getLabelEntityList();
                                SuningLog.w(TAG, "_class#getLabelEntityList:" + labelEntityList);
                                for (ChatLabelEntity chatLabelEntity : labelEntityList) {
                                    DataBaseManager.insertChatLabel(context, conversationInfoEntity.getCustNo(), chatLabelEntity);
                                }
                                notifyChat();
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts a label refresh event with chat type 1 through the shared EventNotifier.
     */
    private void notifyChat() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32017, new Class[0], Void.TYPE).isSupported) {
            RefreshChatLabelEvent event = new RefreshChatLabelEvent(MsgAction.ACTION_REFRESH_CHAT_LABEL, "");
            //事件通知
            event.setChatType("1");
            EventNotifier.getInstance().notifyEvent(event);
        }
    }

    /**
     * 会话创建，添加会话欢迎语等
     */
    private void doConversationCreateBusiness(ConversationEntity existConversation, ConversationInfoEntity conversationInfo, String id, String to, String userNick, String userWelcome, long msgTime) {
        // Runs the create steps in order: clear queued messages, write the welcome messages, write
        // customer info, then post the evaluation and conversation-create events.
        if (PatchProxy.proxy(new Object[]{existConversation, conversationInfo, id, to, userNick, userWelcome, new Long(msgTime)}, this, changeQuickRedirect, false, 32018, new Class[]{ConversationEntity.class, ConversationInfoEntity.class, String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //清除排队消息
        if (!"3".equals(conversationInfo.getChatFlag())) {
            // Queue entries keyed by customer number and channel are cleared unless the chat flag
            // is 3.
            String msgKey = YunxinPreferenceUtil.getMsgKey(conversationInfo.getCustNo(), conversationInfo.getChannelId(), "queue");
            String queueMsgKey = YunxinPreferenceUtil.getQueueMsgKey(conversationInfo.getCustNo(), conversationInfo.getChannelId(), "chat_lineup");
            YunxinPreferenceUtil.clearQueueMsg(context, msgKey, queueMsgKey);
        }
        // The contact name and the header image fall back to empty strings; the image URL is the
        // configured customer head-image prefix followed by userPIC.
        String contactName = TextUtils.isEmpty(existConversation.getContactName()) ? "" : existConversation.getContactName();
        String hearImgUrl = TextUtils.isEmpty(conversationInfo.getUserPIC()) ? "" : YunxinChatConfig.getInstance(context).getChatTimelyYunXinCustomerHeadImagPrefixUrl() + conversationInfo.getUserPIC();
        String customerWel;
        //全局 只存一条会话创建的消息
        if (!DataBaseManager.existMessageTypeByChatId(context, conversationInfo.getChatId(), "211")) {
            customerWel = TextUtils.isEmpty(userNick) ? "" : userNick;
            MsgEntity welcomeMsg = buildConversationCreateMsg(conversationInfo.getChannelId(), conversationInfo.getSubChannelId(), conversationInfo.getChatId(), conversationInfo.getCompanyId(), conversationInfo.getUserId(), to,
                    contactName, customerWel + "为您服务", "211", hearImgUrl, msgTime);
            //只存一条系统消息
            if (!DataBaseManager.existMessageTypeByChatId(context, conversationInfo.getChatId(), "104")) {
                DataBaseManager.insertMessage(context, welcomeMsg);
            } else {
                welcomeMsg.setExistDbFlag(0);
            }
            //事件通知
            ReceiveMsgEvent systemMsgEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG, welcomeMsg.getMsgId());
            systemMsgEvent.setChatType("1");
            systemMsgEvent.setMsgEntity(welcomeMsg);
            EventNotifier.getInstance().notifyEvent(systemMsgEvent);
            // The agent welcome text is a type 100 message timed msgTime + 2, so with msgTime 1001
            // it gets 1003 and sorts after the 211 message. Unlike that message, it is inserted
            // without checking for type 104.
            if (!TextUtils.isEmpty(userWelcome)) {//客服welcome
                MsgEntity welcomeTextMsg = buildConversationCreateMsg(conversationInfo.getChannelId(), conversationInfo.getSubChannelId(), conversationInfo.getChatId(), conversationInfo.getCompanyId(), conversationInfo.getUserId(), to, userWelcome,
                        null, "100", hearImgUrl, msgTime + 2);
                //插入数据库
                DataBaseManager.insertMessage(context, welcomeTextMsg);
                //事件通知消息
                ReceiveMsgEvent textMsgEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG, welcomeTextMsg.getMsgId());
                textMsgEvent.setMsgEntity(welcomeTextMsg);
                textMsgEvent.setChatType("1");
                EventNotifier.getInstance().notifyEvent(textMsgEvent);
            }
        } else {
            // When a 211 message already exists, no welcome is written and the raw userNick,
            // possibly null, becomes the customer nickname; the branch above turns a null nickname
            // into an empty string.
            customerWel = userNick;
        }
        // Customer info is matched by channel and user id. A new row also gets the company id,
        // while an update keeps its stored one; both set the chat id, nickname, head image and
        // canEvaluation 1.
        CustomerInfoEntity existCustomerInfo = DataBaseManager.queryCustomerByUserId(context, conversationInfo.getChannelId(), conversationInfo.getUserId());
        SuningLog.i(TAG, "_fun#response:existCustomerInfo  = " + existCustomerInfo);
        if (existCustomerInfo == null) {
            CustomerInfoEntity customerInfo = new CustomerInfoEntity();
            customerInfo.setLoginId(conversationInfo.getCustNo());
            customerInfo.setChannelId(conversationInfo.getChannelId());
            customerInfo.setUserId(conversationInfo.getUserId());
            customerInfo.setChatId(conversationInfo.getChatId());
            customerInfo.setNickName(customerWel);
            customerInfo.setCanEvaluation("1");
            customerInfo.setCompanyId(conversationInfo.getCompanyId());
            customerInfo.setCustomerCardImg(hearImgUrl);
            DataBaseManager.insertCustomerInfo(context, customerInfo);
        } else {
            existCustomerInfo.setLoginId(conversationInfo.getCustNo());
            existCustomerInfo.setChannelId(conversationInfo.getChannelId());
            existCustomerInfo.setChatId(conversationInfo.getChatId());
            existCustomerInfo.setCanEvaluation("1");
            existCustomerInfo.setUserId(conversationInfo.getUserId());
            existCustomerInfo.setNickName(customerWel);
            existCustomerInfo.setCustomerCardImg(hearImgUrl);
            DataBaseManager.updateCustomerInfo(context, existCustomerInfo);
        }

        //默认可以评价
        EvaluationEvent event = new EvaluationEvent(MsgAction.ACTION_EVALUATION_STATUS_CHANGED, UUID.randomUUID().toString());
        // Each conversation creation re-enables evaluation for the channel; the event id is a
        // fresh random UUID every time.
        event.setCanEvaluation(true);
        event.setChannelId(conversationInfo.getChannelId());
        //事件通知
        EventNotifier.getInstance().notifyEvent(event);

        // The conversation-create event carries the packet header id and the whole packet entity.
        ConversationEvent conversationEvent = new ConversationEvent(MsgAction.ACTION_IN_CONVERSATION_CREATE, id, conversationInfo);
        //事件通知
        EventNotifier.getInstance().notifyEvent(conversationEvent);

    }

    /**
     * Builds an unsaved message in which the from field and the contact number are both the given
     * user id. Read state 0, status 3, direction 1 and chat type 1 are set on every message it
     * builds; content1 is null for the type 100 welcome text.
     */
    private MsgEntity buildConversationCreateMsg(String channelId, String subChannelId, String chatId, String companyId, String contactNo, String to, String content, String content1, String msgType, String headerUrl, long msgTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{channelId, subChannelId, chatId, companyId, contactNo, to, content, content1, msgType, headerUrl, new Long(msgTime)}, this, changeQuickRedirect, false, 32019, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Long.TYPE}, MsgEntity.class);
        if (proxyResult.isSupported) {
            return (MsgEntity) proxyResult.result;
        }
        MsgEntity entity = new MsgEntity();
        entity.setMsgTime(msgTime);
        entity.setMsgContent(content);
        entity.setMsgContent1(content1);
        entity.setChatId(chatId);
        entity.setContactNo(contactNo);
        entity.setChannelId(channelId);
        entity.setSubChannelId(subChannelId);
        entity.setChatType("1");
        entity.setFrom(contactNo);
        entity.setTo(to);
        entity.setMsgType(msgType);
        entity.setReadState(0);
        entity.setMsgStatus(3);
        entity.setCompanyId(companyId);
        entity.setMsgDirect(1);
        entity.setMsgHeaderUrl(headerUrl);
        return entity;
    }

    @Override
    public String getBizType() {
        return "0004";
    }


    /**
     * Carries the packet values to the new thread, so doConversationCreateBusiness gets the same
     * arguments as on the existing-conversation path. As an inner class, it uses the outer context
     * and methods.
     */
    public class QueryChannelInfoRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ConversationInfoEntity conversationInfoEntity;
        private String id;
        private String to;
        private String userNick;
        private String userWelcome;
        private long msgTime;

        public QueryChannelInfoRunnable(ConversationInfoEntity conversationInfoEntity, String id, String to, String userNick, String userWelcome, long msgTime) {
            this.conversationInfoEntity = conversationInfoEntity;
            this.id = id;
            this.userNick = userNick;
            this.to = to;
            this.userWelcome = userWelcome;
            this.msgTime = msgTime;
        }

        /**
         * 查询channel信息
         */
        public void doQueryChannelAndCustomerInfo(ChannelAndCustomerInfoQueryProcessor.OnChannelAndCustomerInfoQueryListener listener) {
            if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 32023, new Class[]{ChannelAndCustomerInfoQueryProcessor.OnChannelAndCustomerInfoQueryListener.class}, Void.TYPE).isSupported) {
                // Skips the lookup when there is no channel id. With a sub-channel, the
                // sub-channel id is queried, so a packet with group g1 and channel c1 queries c1.
                if (conversationInfoEntity == null || TextUtils.isEmpty(conversationInfoEntity.getChannelId())) {
                    SuningLog.w(TAG, "_class#QueryChannelInfoRunnable:invalid params");
                    return;
                }
                ChannelAndCustomerInfoQueryProcessor queryProcessor = new ChannelAndCustomerInfoQueryProcessor(context, listener);
                //根据subChannelId或channelId 查询 微聊信息
                if (TextUtils.isEmpty(conversationInfoEntity.getSubChannelId())) {
                    queryProcessor.post(conversationInfoEntity.getChannelId(), null);
                } else {
                    queryProcessor.post(conversationInfoEntity.getSubChannelId(), null);
                }
            }
        }

        @Override
        public void run() {
            // The query listener carries out the rest of the creation: onSuccess stores the
            // conversation and continues, and onFailed only logs.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32024, new Class[0], Void.TYPE).isSupported) {
                doQueryChannelAndCustomerInfo(new ChannelAndCustomerInfoQueryProcessor.OnChannelAndCustomerInfoQueryListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(ChannelInfoEntity channelInfoEntity, CustomerInfoEntity customerInfoEntity) {
                        if (!PatchProxy.proxy(new Object[]{channelInfoEntity, customerInfoEntity}, this, changeQuickRedirect, false, 32025, new Class[]{ChannelInfoEntity.class, CustomerInfoEntity.class}, Void.TYPE).isSupported) {
                            SuningLog.i(TAG, "_class#QueryChannelInfoRunnable:query channel info :" + channelInfoEntity);
                            SuningLog.i(TAG, "_class#QueryChannelInfoRunnable:query customer info :" + customerInfoEntity);
                            // A null channel info ends the flow here, so no conversation, messages
                            // or labels are created.
                            if (channelInfoEntity == null) {
                                return;
                            }
                            // Channel fields come from the server reply, while the chat id and
                            // user id come from the packet. The contact type is derived from the
                            // company type and later decides which label processor is used.
                            ConversationEntity entityExit = new ConversationEntity();
                            entityExit.setSubChannelId(channelInfoEntity.getSubChannelId());
                            entityExit.setChannelId(channelInfoEntity.getChannelId());
                            entityExit.setChannelState(channelInfoEntity.getDirect());
                            entityExit.setContactName(channelInfoEntity.getChannelName());
                            entityExit.setContactUrl(channelInfoEntity.getChannelLogo());
                            entityExit.setCompanyID(channelInfoEntity.getCompanyId());
                            entityExit.setContactType(ConversationUtils.getConversationContactType(channelInfoEntity.getCompanyType()));
                            entityExit.setChannelType(channelInfoEntity.getChannelType());
                            entityExit.setChannelChildType(channelInfoEntity.getChannelChildType());
                            entityExit.setIntelligenceAssociate(channelInfoEntity.getIntelligenceAssociate());
                            entityExit.setChannelTitleAnim(channelInfoEntity.getChannelTitleAnim());
                            entityExit.setBusinessNavSwitch(channelInfoEntity.getBusinessNavSwitch());
                            entityExit.setChatId(conversationInfoEntity.getChatId());
                            entityExit.setContactId(conversationInfoEntity.getUserId());
                            entityExit.setContactNo(conversationInfoEntity.getUserId());
                            entityExit.setShopCode(channelInfoEntity.getSupplierCode());
                            // Stores the conversation and records its last-update time in
                            // preferences before the create steps and the label request run, in
                            // the same order as on the existing path.
                            DataBaseManager.addConversation(context, entityExit, false);
                            /*记录创建时间*/
                            YunxinPreferenceUtil.saveLastupdate(context, entityExit.getChannelId());
                            //创建会话
                            doConversationCreateBusiness(entityExit, conversationInfoEntity, id, to, userNick, userWelcome, msgTime);
                            pullChatLabel(context, conversationInfoEntity, entityExit.getContactType(), entityExit.getShopCode());
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // Only logs the error code; nothing is stored or retried.
                        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 32026, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            SuningLog.e(TAG, "_class#QueryChannelInfoRunnable:query channel info failed errorCode = " + errorCode);
                        }
                    }
                });
            }
        }
    }
}
