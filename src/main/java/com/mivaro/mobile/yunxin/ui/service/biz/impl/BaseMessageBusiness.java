package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.MsgHasReadHelper;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.logical.GetStoreContactInfoProcessor;
import com.mivaro.mobile.yunxin.ui.service.biz.AbstractBusiness;
import com.mivaro.mobile.yunxin.ui.service.helper.TemplateMsgHelper;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.service.runnable.MsgUnreadNumNoticeRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.ContactUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseMessageBusiness extends AbstractBusiness
{
    private static final String TAG = "BaseMessageBusiness";
    static final int MSG_NOTIFY_UNREAD_COUNT = 1001;
    static final int MSG_NOTIFY_POINT_UNREAD_COUNT = 1002;
    Map<String, ConcurrentLinkedQueue<MsgEntity>> queryingChannelsAndCustomersCaches = new ConcurrentHashMap<>();
    public static ChangeQuickRedirect changeQuickRedirect;
    protected YXUserService userService;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg)
        {
            if(PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 31993, new Class[]{Message.class}, Void.TYPE).isSupported)
            {
                return;
            }
            int what = msg.what;
            if(MSG_NOTIFY_UNREAD_COUNT == what)
            {
                final String customerID = (String)msg.obj;
                doMsgNotify(customerID,false);
            }
            else if(MSG_NOTIFY_POINT_UNREAD_COUNT == what)
            {
                final String customerID = (String)msg.obj;
                doMsgNotify(customerID,true);
            }
        }
    };

    public BaseMessageBusiness(Context context,YXUserService userService){
        super(context);
        this.userService=userService;
    }

    public abstract MsgEntity buildMsgFromBody(Header header, Map<String, ?> mapBody);

    public abstract void prepareBuilding(Map<String, ?> mapBody);

    public abstract void handleMsg(MsgEntity entity);

    public abstract boolean isUselessMsg(MsgEntity entity);

    /**
     * 执行未读数通知任务
     */
    private void doMsgNotify(String spareStr, boolean isPointNotify)
    {
        if(PatchProxy.proxy(new Object[]{spareStr, new Byte(isPointNotify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 31977, new Class[]{String.class, boolean.class}, Void.TYPE).isSupported)
        {
            return;
        }
        SuningLog.i(TAG, "doMsgNotify = " + spareStr);
        MsgUnreadNumNoticeRunnable runnable = new MsgUnreadNumNoticeRunnable(context,userService,spareStr,isPointNotify ? 1:0);
        TaskManager.execute(runnable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void response(Packet<Map<String, ?>> response)
    {
        if(PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 31978, new Class[]{Packet.class}, Void.TYPE).isSupported)
        {
            return;
        }
        SuningLog.w(TAG, "_fun#response: packet = " + response);
        if(response == null)
        {
            SuningLog.w(TAG, "_fun#response: packet is null");
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信连接", "", LogStatisticsUtils.getLogCode("appsocket", "2100022"), "消息报文为空", getClass());
            return;
        }
        Header head = response.getHead();
        Map<String, ?> body = response.getBody();
        if(head == null || body == null)
        {
            SuningLog.w(TAG, "_fun#response: header or body is null");
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context,"云信连接","",LogStatisticsUtils.getLogCode("appsocket","2100022"),"消息报文为空",getClass());
            return;
        }
        prepareBuilding(body);
        MsgEntity msgEntity = buildMsgFromBody(head, body);
        if(msgEntity == null)
        {
            SuningLog.w(TAG, "_fun#response: build msg is empty");
            return;
        }
        if(isUselessMsg(msgEntity))
        {
            return;
        }
        handleMsg(msgEntity);
    }

    MsgEntity commonBuild(Header header, Map<String, ?> mapBody)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, mapBody}, this, changeQuickRedirect, false, 31979, new Class[]{Header.class, Map.class}, MsgEntity.class);
        if(result.isSupported)
        {
            return (MsgEntity)result.result;
        }
        MsgEntity message = new MsgEntity();
        String from = getCustomerUserId(header.getFrom());
        String to = getCustomerUserId(header.getTo());
        message.setChatId((String)mapBody.get("chatID"));
        if(getUserId().equals(from))
        {
            message.setContactNo(to);
            message.setReadState(1);
            message.setMsgDirect(0);
            message.setMsgStatus(3);
            message.setAppCode(header.getTappCode());
        }
        else
        {
            message.setContactNo(from);
            Boolean isRead = (Boolean)getValue(mapBody, "readed");
            if(isRead == null)
            {
                isRead = false;
            }
            message.setReadState(isRead ? 1 : 0);
            message.setMsgDirect(1);
            message.setAppCode(header.getFappCode());
        }
        message.setFrom(from);
        message.setTo(to);
        message.setCompanyId((String)mapBody.get("companyId"));
        message.setMsgId((String)mapBody.get("msgID"));
        message.setChatType((String)mapBody.get("chatType"));
        message.setDeviceType((String)mapBody.get("deviceType"));
        String newAChannelGroup = (String)mapBody.get("newAChannelGroup");
        String oldAChannelGroup = (String)mapBody.get("oldAChannelGroup");
        if(TextUtils.isEmpty(newAChannelGroup) || newAChannelGroup == null)
        {
            message.setChannelId((String)mapBody.get("channelId"));
            message.setSubChannelId("");
        }
        else
        {
            message.setChannelId(newAChannelGroup);
            message.setSubChannelId((String)mapBody.get("channelId"));
        }
        if(TextUtils.isEmpty(oldAChannelGroup) || oldAChannelGroup == null)
        {
            message.setOldChannelId((String)mapBody.get("oldChannelId"));
            message.setOldSubChannelId("");
        }
        else
        {
            message.setOldChannelId(oldAChannelGroup);
            message.setOldSubChannelId((String)mapBody.get("oldChannelId"));
        }

        message.setOldChatId((String)mapBody.get("oldChatId"));
        message.setMsgTime(DataUtils.getMessageTime(header.getDate()));
        long msgVersion = StringUtils.parseLongValue((String)getValue(mapBody, "msgVersion"));
        message.setMsgVersion(msgVersion);
        message.setMsgType((String)mapBody.get("msgType"));
        String oldChatFlag = (String)mapBody.get("oldChatFlag");
        message.setOldChatFlag(oldChatFlag);
        return message;
    }

    /**
     * 本地是否存在
     */
    boolean localExistMsg(MsgEntity msgEntity)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 31980, new Class[]{MsgEntity.class}, Boolean.TYPE);
        if(result.isSupported)
        {
            return ((Boolean)result.result).booleanValue();
        }
        boolean exist = DataBaseManager.existMessageByMsgId(context, msgEntity.getMsgId());
        SuningLog.i(TAG, "_fun#doNewMsgBusiness:receive new message exist = " + exist);
        return exist;
    }

    ConversationEntity getConversationFromMsg(MsgEntity msgEntity)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 31981, new Class[]{MsgEntity.class}, ConversationEntity.class);
        if(result.isSupported)
        {
            return (ConversationEntity)result.result;
        }
        ConversationEntity conversatinEntity = new ConversationEntity();
        conversatinEntity.setChannelId(msgEntity.getChannelId());
        conversatinEntity.setSubChannelId(msgEntity.getSubChannelId());
        conversatinEntity.setContactNo(msgEntity.getContactNo());
        conversatinEntity.setChatId(msgEntity.getChatId());
        conversatinEntity.setCompanyID(msgEntity.getCompanyId());
        conversatinEntity.setContactId(msgEntity.getContactNo());
        conversatinEntity.setChartType(msgEntity.getChatType());
        return conversatinEntity;
    }

    /**
     * 接收到新的消息，数据库添加成功,消息保存到数据库，更新已读，未读状态
     */
    void saveMessage(MsgEntity msgEntity)
    {
        if(PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 31982, new Class[]{MsgEntity.class}, Void.TYPE).isSupported)
        {
            return;
        }
        MsgHasReadHelper.receiveMsgUpdateReadStateInDB(context, msgEntity);
        // 如果是开启机器人的消息，不存入消息表
        if(isOpenDialogRobotMsg(msgEntity))
        {
            return;
        }
        DataBaseManager.insertMessage(context, msgEntity);
    }

    public static boolean isOpenDialogRobotMsg(MsgEntity entity)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 31983, new Class[]{MsgEntity.class}, Boolean.TYPE);
        if(result.isSupported)
        {
            return ((Boolean)result.result).booleanValue();
        }
        SuningLog.i(TAG, "fun#isOpenDialogRobotMsg MsgEntity");
        if(entity == null || !"140".equals(entity.getMsgType()))
        {
            return false;
        }
        RobotMsgTemplate robotMsg = entity.getRobotMsgTemplate();
        if(robotMsg != null && "openDialog".equals(robotMsg.getInit()))
        {
            return true;
        }
        return false;
    }

    /**
     * 页面弹窗条件：接收到的消息、应用在前台、各开关打开、非免打扰时段、消息未超时、会话为对话状态、消息类型符合或需要提示。
     *
     * @param conversation 会话实体
     * @param msgEntity    消息实体
     */
    void launchPopMessage(final ConversationEntity conversation, final MsgEntity msgEntity)
    {
        if(PatchProxy.proxy(new Object[]{conversation, msgEntity}, this, changeQuickRedirect, false, 31984, new Class[]{ConversationEntity.class, MsgEntity.class}, Void.TYPE).isSupported)
        {
            return;
        }
        if(conversation == null || msgEntity == null || context == null)
        {
            SuningLog.d(TAG, "_fun#launchPopMessage conversation or msgEntity or context is null");
            return;
        }
        if(msgEntity.getMsgDirect() == 0)
        {
            SuningLog.d(TAG, "_fun#launchPopMessage msgEntity is send");
            return;
        }
        if(isBackground())
        {
            SuningLog.d(TAG, "_fun#launchPopMessage suning.ebuy is background");
            return;
        }
        if(!YunxinChatConfig.getInstance(context).isShowPopMessage())
        {
            SuningLog.d(TAG, "_fun#launchPopMessage yunxin activity is top");
            return;
        }
        if(!YxSwitchManager.getInstance().getNeedShowPopMessageSwitch(context))
        {
            SuningLog.d(TAG, "_fun#launchPopMessage server switch = " + YxSwitchManager.getInstance().getNeedShowPopMessageSwitch(context));
            return;
        }
        if(!YunxinPreferenceUtil.getServerMsgSwitch(context))
        {
            SuningLog.d(TAG, "_fun#launchPopMessage local switch = " + YunxinPreferenceUtil.getServerMsgSwitch(context));
            return;
        }
        if(!YunxinPreferenceUtil.getPopRemindSwitch(context))
        {
            SuningLog.d(TAG, "_fun#launchPopMessage pop switch = " + YunxinPreferenceUtil.getPopRemindSwitch(context));
            return;
        }
        if(NoticeUtil.isNightDisturb(context))
        {
            SuningLog.d(TAG, "_fun#launchPopMessage night disturb = " + NoticeUtil.isNightDisturb(context));
            return;
        }
        if(MessageUtils.isShowPopMessage(msgEntity))
        {
            SuningLog.d(TAG, "_fun#launchPopMessage message timeout");
            return;
        }
        if(MessageUtils.isXiaoBingMsg(msgEntity))
        {
            return;
        }
        if(!"1".equals(conversation.getChartType()))
        {
            SuningLog.d(TAG, "_fun#launchPopMessage conversation chartType = " + conversation.getChartType());
            return;
        }
        if(!YunxinPreferenceUtil.isYxRobot2Open(context) && "311".equals(msgEntity.getMsgType()))
        {
            return;
        }
        if(!("100".equals(msgEntity.getMsgType()) || "101".equals(msgEntity.getMsgType())
                || "102".equals(msgEntity.getMsgType()) || "121".equals(msgEntity.getMsgType())
                || "136".equals(msgEntity.getMsgType()) || "122".equals(msgEntity.getMsgType())
                || "131".equals(msgEntity.getMsgType()) || "306".equals(msgEntity.getMsgType())
                || "308".equals(msgEntity.getMsgType()) || "309".equals(msgEntity.getMsgType())
                || "311".equals(msgEntity.getMsgType()) || "317".equals(msgEntity.getMsgType())
                || "319".equals(msgEntity.getMsgType()) || "500".equals(msgEntity.getMsgType())))
        {
            SuningLog.d(TAG, "_fun#launchPopMessage msgEntity msgType = " + msgEntity.getMsgType());
            // 其他类型的消息仅在需要提示时弹窗
            if(1 != msgEntity.getIsShowTip())
            {
                return;
            }
        }
        try
        {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.mivaro.mobile.yunxin");
            intent.setClassName(context, "com.mivaro.mobile.yunxin.activity.PopMessageActivity");
            // 存放channelInfoMap于intent中
            intent.putExtra("channelInfoMap", ConversationUtils.getIntentDataFromConversation(conversation));
            intent.putExtra("msgType", msgEntity.getMsgType());
            intent.putExtra("msgContent", !"305".equals(msgEntity.getMsgType()) ? msgEntity.getMsgContent() : msgEntity.getMsgContent1());
            context.startActivity(intent);
        }
        catch(Throwable e)
        {
        }
    }

    boolean isBackground()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31985, new Class[]{}, Boolean.TYPE);
        if(result.isSupported)
        {
            return ((Boolean)result.result).booleanValue();
        }
        return YunXinDepend.getInstance().getAppIsBackground();
    }

    void doReciveMsgNotify(MsgAction action, String msgId, MsgEntity msgEntity)
    {
        if(PatchProxy.proxy(new Object[]{action, msgId, msgEntity}, this, changeQuickRedirect, false, 31986, new Class[]{MsgAction.class, String.class, MsgEntity.class}, Void.TYPE).isSupported)
        {
            return;
        }
        ReceiveMsgEvent event = new ReceiveMsgEvent(action, msgId);
        event.setMsgEntity(msgEntity);
        event.setChatType(msgEntity.getChatType());
        EventNotifier.getInstance().notifyEvent(event);
    }

    void sendHandleMessage(int msgType, long time, String customerId){
        if(PatchProxy.proxy(new Object[]{new Integer(msgType), new Long(time), customerId}, this, changeQuickRedirect, false, 31987, new Class[]{Integer.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported)
        {
            return;
        }
        if(!handler.hasMessages(msgType))
        {
            Message msg = new Message();
            msg.what = msgType;
            msg.obj = customerId;
            handler.sendMessageDelayed(msg,time);
        }
    }

    String getQueryInfoCacheKey(String apnCode, String customerId){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{apnCode, customerId}, this, changeQuickRedirect, false, 31988, new Class[]{String.class, String.class}, String.class);
        if(result.isSupported)
        {
            return (String)result.result;
        }
        if(TextUtils.isEmpty(apnCode) || TextUtils.isEmpty(customerId))
        {
            return "";
        }
        else
        {
            return apnCode + "_" + customerId;
        }
    }

    boolean handleSpecialMsg(MsgEntity msgEntity)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 31989, new Class[]{MsgEntity.class}, Boolean.TYPE);
        if(result.isSupported)
        {
            return ((Boolean)result.result).booleanValue();
        }
        if("113".equals(msgEntity.getMsgType()))
        {
            //更新用户信息
            SuningLog.w(TAG, "_fun#response: just update msg version = " + msgEntity.getMsgVersion());
            DataBaseManager.updateUserInfoMsgVersion(context, String.valueOf(msgEntity.getMsgVersion()));
            return true;
        }
        else if("112".equals(msgEntity.getMsgType()))
        {
            DataBaseManager.deleteStartTransferMessage(context, msgEntity.getChannelId());
            return true;
        }
        else if(isInvalidMsg(msgEntity.getMsgType(), msgEntity.getReadState()))
        {
            SuningLog.w(TAG, "_fun#response: invalid msgType = " + msgEntity.getMsgType());
            return true;
        }
        else if("103".equals(msgEntity.getMsgType()))
        {
            if(msgEntity.getReadState() != 1 && msgEntity.getMsgDirect() != 0)
            {
                SuningLog.w(TAG, "_fun#response: invalid new 103 msg");
                doReciveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, msgEntity.getMsgId(), msgEntity);
            }
            return true;
        }
        else if("312".equals(msgEntity.getMsgType()))
        {
            SuningLog.w(TAG, "_fun#response: invalid new 312 msg");
            doReciveMsgNotify(MsgAction.ACTION_ROBOT_BEFORE, msgEntity.getMsgId(), msgEntity);
            return true;
        }
        // 必要字段都为空的消息
        else if(TextUtils.isEmpty(msgEntity.getMsgContent()) && TextUtils.isEmpty(msgEntity.getMsgContent1()))
        {
            SuningLog.w(TAG, "_fun#response: invalid msg");
            return true;
        }

        return false;
    }

    /**
     * 是否是无效消息
     *
     * @return true:是无效消息
     */
    private boolean isInvalidMsg(String msgType, int readstate)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgType, new Integer(readstate)}, this, changeQuickRedirect, false, 31990, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        if(result.isSupported)
        {
            return ((Boolean)result.result).booleanValue();
        }
        if(TextUtils.isEmpty(msgType) || "107".equals(msgType) || ("102".equals(msgType) && 1 == readstate))
        {
            SuningLog.w(TAG, "_fun#isInvalidMsg: invalid msgType = " + msgType);
            return true;
        }
        return false;
    }

    /**
     * 移除指定客户id的查询缓存
     */
    void removeQueryingChannelByCustomerId(String customerId)
    {
        if(PatchProxy.proxy(new Object[]{customerId}, this, changeQuickRedirect, false, 31991, new Class[]{String.class}, Void.TYPE).isSupported)
        {
            return;
        }
        if(TextUtils.isEmpty(customerId))
        {
            return;
        }
        Iterator<Map.Entry<String, ConcurrentLinkedQueue<MsgEntity>>> it = queryingChannelsAndCustomersCaches.entrySet().iterator();
        while(it.hasNext())
        {
            Map.Entry<String, ConcurrentLinkedQueue<MsgEntity>> entry = it.next();
            if(customerId.equals(entry.getKey()))
            {
                it.remove();
            }
        }
    }

    void doGetContactInfo(String customerId, ContactEntity queryInfo, String appCode){
        if(PatchProxy.proxy(new Object[]{customerId,queryInfo,appCode}, this, changeQuickRedirect, false, 31992, new Class[]{String.class, ContactEntity.class,String.class}, Void.TYPE).isSupported)
        {
            return;
        }
        SuningLog.i(TAG, "_fun#QueryContactInfoRunnable: onSuccess info = " + queryInfo);
        // 保存联系人信息
        if(queryInfo != null)
        {
            DataBaseManager.addContact(context, queryInfo);
        }

        ConcurrentLinkedQueue<MsgEntity> queue = queryingChannelsAndCustomersCaches.get(customerId);
        MsgEntity msg = null;
        int count = 0;
        while(queue != null)
        {
            MsgEntity polled = queue.poll();
            if(polled == null)
            {
                break;
            }
            // 更新订阅信息
            if(!DataBaseManager.existPointMsgByMsgId(context, polled.getMsgId()))
            {
                if(!"143".equals(polled.getMsgType()))
                {
                    DataBaseManager.insertPointMessage(context, polled);
                }
                else
                {
                    // 更新推送的模板消息
                    TemplateMsgHelper.updateTemplateInDB(context, polled);
                }
            }
            doReciveMsgNotify(MsgAction.ACTION_IN_NEW_MSG, polled.getMsgId(), polled);
            if(polled.getReadState() == 0 && polled.getMsgDirect() == 1)
            {
                count++;
            }
            msg = polled;
        }
        ConversationEntity cover = DataBaseManager.queryPointConversationByContactId(context, customerId);
        SuningLog.i(TAG, "_fun#QueryContactInfoRunnable: localConversation = " + cover);
        SuningLog.i(TAG, "_fun#QueryContactInfoRunnable: addMsgCount = " + count);
        if(cover == null)
        {
            //新建订阅会话
            ConversationEntity conversation = new ConversationEntity();
            conversation.setContactNo(customerId);
            conversation.setChartType("3");
            conversation.setContactName(ContactUtils.getDisplayName(queryInfo));
            conversation.setContactId(customerId);
            conversation.setAppcode(queryInfo != null && !TextUtils.isEmpty(queryInfo.getAppCode()) ? queryInfo.getAppCode() : appCode);
            conversation.setContactUrl(queryInfo == null ? "" : queryInfo.getPortraitUrl());
            conversation.setLastMsgEntity(msg);
            conversation.setUnreadMsgCount(count);
            DataBaseManager.insertPointConversation(context, conversation);
        }
        else
        {
            int unReadCount = cover.getUnreadMsgCount() + count;
            if(msg != null && !"143".equals(msg.getMsgType()))
            {
                DataBaseManager.updatePointConversationLastMsgAndMsgCount(context, msg, unReadCount);
            }
        }
        sendHandleMessage(MSG_NOTIFY_POINT_UNREAD_COUNT, 500, customerId);
    }

    public class QueryStoreContactInfoRunnable implements Runnable{

        public static ChangeQuickRedirect changeQuickRedirect;
        private String contactId;
        private String appCode;
        private GetStoreContactInfoProcessor.OnGetStoreContactInfoParListener listener = new GetStoreContactInfoProcessor.OnGetStoreContactInfoParListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ContactEntity contactInfo) {
                if(PatchProxy.proxy(new Object[]{contactInfo}, this, changeQuickRedirect, false, 31995, new Class[]{ContactEntity.class}, Void.TYPE).isSupported)
                {
                    return;
                }
                SuningLog.i(TAG, "_fun#QueryStoreContactInfoRunnable: onSuccess info = " + contactInfo);
                doGetContactInfo(contactId, contactInfo, appCode);
                removeQueryingChannelByCustomerId(contactId);
            }

            @Override
            public void onFailed() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31996, new Class[0], Void.TYPE).isSupported)
                {
                    return;
                }
                SuningLog.i(TAG, "_fun#QueryStoreContactInfoRunnable: onFailed contactId = " + contactId);
                removeQueryingChannelByCustomerId(contactId);
            }

        };


        public QueryStoreContactInfoRunnable(String contactId,String appCode){
            this.contactId = contactId;
            this.appCode = appCode;
        }

        @Override
        public void run() {
            if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31994, new Class[0], Void.TYPE).isSupported)
            {
                return;
            }
            GetStoreContactInfoProcessor processor = new GetStoreContactInfoProcessor(context, null);
            processor.setResultListener(listener);
            processor.post(contactId, ConnectionManager.getInstance().getSessionId());
        }
    }
}
