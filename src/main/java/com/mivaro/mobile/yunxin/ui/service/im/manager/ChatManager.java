/*
 * Sends outgoing chat messages over the shared socket connection and keeps the local database and
 * UI listeners in step with each send. Text messages are saved and then turned into a Header plus
 * MsgBody packet. Image, voice and video messages first upload their file, or reuse a remote URL
 * they already hold, write the result back to the database, and only then send the packet. Packets
 * that fail to go out are kept in unsendPackets when eligible, for resendUnsendMsgs to retry
 * later. Each message is keyed by its msgId across packet headers, the timeout monitor, the retry
 * queue and the database, and its status is written as 1 while sending and 2 once failed.
 */
package com.mivaro.mobile.yunxin.ui.service.im.manager;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.logical.NewUploadFileProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.UploadFileProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.UploadVideoProcessor;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.body.MsgBody;
import com.mivaro.mobile.yunxin.ui.service.im.body.PullGroupMsgBody;
import com.mivaro.mobile.yunxin.ui.service.im.body.ReadedMsgVersionBody;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.ImageMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.SendMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageOutListener;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Used as a process-wide singleton obtained through getInstance. The database table for a message
 * follows its chat type: "3" uses the point tables, "2" the group tables, and any other value the
 * default tables.
 */
public class ChatManager extends IManager {
    private static final String TAG = "ChatManager";
    /**
     * Created lazily on the first getInstance call and never replaced afterwards.
     */
    private static ChatManager instance;
    private ConnectionManager connManager;
    /**
     * Holds packets whose socket send returned false and that passed addPacketToResend, until they
     * are re-sent successfully, fail, or the queue is cleared.
     */
    private List<Packet<?>> unsendPackets;

    private ChatManager() {
        // The synchronized wrapper guards single calls only; iterating it still needs a lock on
        // the list itself, which is why the iterating methods below synchronize on unsendPackets.
        unsendPackets = Collections.synchronizedList(new ArrayList<Packet<?>>());
        // Captured once here and used for getConnection, while the connectivity checks call
        // ConnectionManager.getInstance again.
        connManager = ConnectionManager.getInstance();
    }

    /**
     * Synchronized so that two threads making the first call at the same moment cannot create two
     * instances.
     */
    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /**
     * Resend path for media: saveSendMessage is told this is a resend, so stored rows are updated
     * rather than inserted, and then the message goes through the same upload-then-send flow as a
     * first send.
     */
    public void resendImageMessage(ConversationEntity convEntity, MsgEntity imageMsg) {
        if (imageMsg == null) {
            SuningLog.w(TAG, "_fun#resendImageMessage:invalid image message");
            return;
        }
        saveSendMessage(true, convEntity, imageMsg);

        // Messages of type "122" use the video uploader; every other type goes through the
        // image/file uploader.
        if ("122".equals(imageMsg.getMsgType())) {
            sendUploadVideoMessage(imageMsg);
        } else {
            sendUploadImageMessage(imageMsg);
        }
    }

    /**
     * Builds a group pull request with sync flag "2" and sends it without a listener, so no
     * progress callback fires and the timeout tracker receives a null listener.
     */
    public void sendNewGroupUnreadMsg(String userId, String chatRoomId) {
        SuningLog.i(TAG, "_fun#sendNewGroupUnreadMsg:userId = " + userId + ",chatRoomId = " + chatRoomId);
        PullGroupMsgBody body = new PullGroupMsgBody();
        body.setChatId(chatRoomId);
        body.setTo(userId);
        body.setSyncMsg("2");
        Packet<PullGroupMsgBody> pk = new Packet<PullGroupMsgBody>(body.getHeader(), body);
        getInstance().sendPacket(pk, null);
    }

    /**
     * Turns a stored message into a packet and sends it with a listener. The listener reports
     * status 1 before the socket write and, on failure, marks the message as 2 in the table chosen
     * by chat type, drops it from tracking and from the retry queue, and notifies the UI.
     */
    public void sendPacket(final MsgEntity msg) {
        if (msg == null) {
            SuningLog.w(TAG, "_fun#sendPacket:msg is null");
            return;
        }
        // A missing connection does not stop the send: the chat service is started and the packet
        // still goes to sendPacket, where a failed write may queue it for a later retry.
        if (!ConnectionManager.getInstance().isConnected()) {
            SuningLog.w(TAG, "connect is not connected");
            //连接未建立时启动聊天服务
            ActivityJumpUtils.startChatService(context);
        }

        // A message missing any of channel id, recipient or chat id is additionally stored through
        // addMessageInfo before the packet is built.
        if (TextUtils.isEmpty(msg.getChannelId()) || TextUtils.isEmpty(msg.getTo())
                || TextUtils.isEmpty(msg.getChatId())) {
            DataBaseManager.addMessageInfo(context, msg);
        }

        Header header = buildGenerateMsgHeader(msg);
        MsgBody body = buildGenerateMsgBody(msg);
        Packet<MsgBody> packet = new Packet<MsgBody>(header, body);
        // onProgress fires synchronously inside sendPacket before the socket write. The same
        // listener is handed to SendMessageMonitor by trackPacketTimeOut, which is where onFailed
        // can later come from.
        sendPacket(packet, new MessageOutListener() {
            @Override
            public void onSuccessSync(String msgId) {

            }

            @Override
            public void onProgress(String msgId) {
                SuningLog.i(TAG, "_fun#sendTextMessage:onProgress msgId = " + msgId);
                notifyTextMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED,
                        msgId, 1, msg);
            }

            @Override
            public void onFailed(String msgId, int errorCode) {
                SuningLog.w(TAG, "_fun#sendTextMessage:onFailed errorCode = " + errorCode);
                msg.setMsgStatus(2);
                // Cancelling the tracker and removing the queued packet keeps a failed message
                // from being reported again or retried by resendUnsendMsgs.
                SendMessageMonitor.getInstance().cancelTrack(msgId);
                removeSendPacket(msgId);
                // Point ("3") and group ("2") chats also update the conversation's last-message
                // status by msgId; other chats only update the message row.
                if ("3".equals(msg.getChatType())) {
                    DataBaseManager.updatePointMessageSendStatus(context, 2, msgId);
                    DataBaseManager.updatePointConversationLastMsgStatusByMsgId(context,
                            2, msgId);
                } else if ("2".equals(msg.getChatType())) {
                    //群聊失败后更新数据库添加失败状态
                    DataBaseManager.updateGroupMessageSendStatus(context, 2, msgId);
                    DataBaseManager.updatePointConversationLastMsgStatusByMsgId(context,
                            2, msgId);
                } else {
                    DataBaseManager.updateMessageSendStatus(context, 2, msgId);
                }
                notifyTextMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED,
                        msgId, 2, msg);

                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context,
                        "\u4e91\u4fe1\u8fde\u63a5",
                        "", LogStatisticsUtils.getLogCode("appsocketsend", "2100011"),
                        "\u53d1\u6d88\u606f\u8d85\u65f6", getClass());
                if ("0001".equals(msg.getSendMsgBizType())) {
                    LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context,
                            "\u4e91\u4fe1\u8fde\u63a5",
                            "", LogStatisticsUtils.getLogCode("appsocketsend", "2100011"),
                            "\u53d1\u6d88\u606f\u8d85\u65f6", getClass());
                }
            }
        });

    }

    /**
     * Builds and sends the same packet as sendPacket(MsgEntity), but with no listener. So there is
     * no progress or failure callback, no addMessageInfo call and no service start; the packet can
     * still be queued for retry and is tracked with a null listener.
     */
    public void sendPacketUnResult(final MsgEntity msg) {
        if (msg == null) {
            SuningLog.w(TAG, "_fun#sendPacketUnResult:msg is null");
            return;
        }
        Header header = buildGenerateMsgHeader(msg);
        MsgBody body = buildGenerateMsgBody(msg);
        Packet<MsgBody> packet = new Packet<MsgBody>(header, body);
        sendPacket(packet, null);
    }

    /**
     * Rejects the call when the message, contact or conversation is null; otherwise it behaves
     * like the two-argument resendImageMessage.
     */
    public void resendImageMessage(ConversationEntity convEntity, ContactEntity contactEntity, MsgEntity imageMsg) {
        if (imageMsg == null || contactEntity == null || convEntity == null) {
            SuningLog.w(TAG, "_fun#resendImageMessage:invalid image message");
            return;
        }
        saveSendMessage(true, convEntity, imageMsg);

        if ("122".equals(imageMsg.getMsgType())) {
            sendUploadVideoMessage(imageMsg);
        } else {
            sendUploadImageMessage(imageMsg);
        }
    }

    /**
     * A non-empty content1 means the upload already finished, so the message is sent directly.
     * Otherwise UploadVideoProcessor runs on a new thread, and its success callback stores
     * content1, marks status 1 with progress 100, persists the content and then sends the packet.
     */
    private void sendUploadVideoMessage(final MsgEntity videoMsg) {
        if (!TextUtils.isEmpty(videoMsg.getMsgContent1())) {
            sendPacket(videoMsg);
            return;
        }
        UploadVideoProcessor processor = new UploadVideoProcessor(context, videoMsg,
                new UploadVideoProcessor.UploadVideoListener() {
                    @Override
                    public void onSuccess(MsgEntity msgEntity, String url) {
                        SuningLog.i(TAG, "_fun#UploadVideoProcessor:upload success url = " + url);
                        // The result is copied onto videoMsg because the database update and the
                        // packet built next both read from videoMsg, not from the callback's
                        // entity.
                        videoMsg.setMsgContent1(msgEntity.getMsgContent1());
                        videoMsg.setMsgStatus(1);
                        videoMsg.setProgress(100);
                        if ("3".equals(videoMsg.getChatType())) {
                            DataBaseManager.updatePointMessageContent(context,
                                    videoMsg.getMsgContent(),
                                    videoMsg.getMsgContent1(), videoMsg.getMsgId());
                        } else if ("2".equals(videoMsg.getChatType())) {
                            DataBaseManager.updateGroupMessageContent(context,
                                    videoMsg.getMsgContent(),
                                    videoMsg.getMsgContent1(), videoMsg.getMsgId());
                        } else {
                            DataBaseManager.updateMessageContent(context,
                                    videoMsg.getMsgContent(),
                                    videoMsg.getMsgContent1(), videoMsg.getMsgId());
                        }
                        sendPacket(videoMsg);
                    }

                    @Override
                    public void onProgress(MsgEntity msgEntity, int progress) {
                        videoMsg.setMsgStatus(1);
                        videoMsg.setProgress(progress);
                        notifyImageMsgEvent(MsgAction.ACTION_OUT_IMAGE_PROGRESS,
                                videoMsg.getMsgId(), 1,
                                progress, null, videoMsg);
                    }

                    @Override
                    public void onFailed(MsgEntity msgEntity) {
                        // Failure works on the callback's msgEntity. Point and group chats also
                        // update the conversation's last status and time through contactNo.
                        SuningLog.i(TAG, "onFailed videoMsg = " + msgEntity);
                        msgEntity.setMsgStatus(2);
                        if ("3".equals(msgEntity.getChatType())) {
                            DataBaseManager.updatePointMessageSendStatus(context,
                                    2,
                                    msgEntity.getMsgId());
                            DataBaseManager.updatePointConversationLastMsgStatusAndTime(context,
                                    msgEntity.getContactNo(),
                                    msgEntity.getMsgStatus(), msgEntity.getMsgTime(), msgEntity.getMsgId());
                        } else if ("2".equals(msgEntity.getChatType())) {
                            DataBaseManager.updateGroupMessageSendStatus(context,
                                    2,
                                    msgEntity.getMsgId());
                            DataBaseManager.updatePointConversationLastMsgStatusAndTime(context,
                                    msgEntity.getContactNo(),
                                    msgEntity.getMsgStatus(), msgEntity.getMsgTime(), msgEntity.getMsgId());
                        } else {
                            DataBaseManager.updateMessageSendStatus(context,
                                    2, msgEntity.getMsgId());
                        }
                        notifyImageMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED,
                                msgEntity.getMsgId(), 2, 0, null, msgEntity);
                    }
                });
        // The upload runs on its own plain thread, so this method returns before the upload
        // finishes and the message is sent later from the success callback.
        new Thread(processor).start();
    }

    /**
     * First send of media: the message is inserted rather than updated, then routed by type as in
     * the resend path.
     */
    public void sendImageMessage(ConversationEntity convEntity, MsgEntity imageMsg) {
        if (imageMsg == null) {
            SuningLog.w(TAG, "_fun#sendImageMessage:invalid image message");
            return;
        }
        saveSendMessage(false, convEntity, imageMsg);

        if ("122".equals(imageMsg.getMsgType())) {
            sendUploadVideoMessage(imageMsg);
        } else {
            sendUploadImageMessage(imageMsg);
        }
    }


    /**
     * Same as the two-argument sendImageMessage, but the call is ignored unless the conversation
     * and contact are both non-null.
     */
    public void sendImageMessage(ConversationEntity convEntity, ContactEntity contactEntity, MsgEntity imageMsg) {
        if (imageMsg == null || contactEntity == null || convEntity == null) {
            SuningLog.w(TAG, "_fun#sendImageMessage:invalid image message");
            return;
        }
        saveSendMessage(false, convEntity, imageMsg);

        if ("122".equals(imageMsg.getMsgType())) {
            sendUploadVideoMessage(imageMsg);
        } else {
            sendUploadImageMessage(imageMsg);
        }
    }

    /**
     * Has three outcomes. A non-empty content1 means already uploaded, so it sends at once.
     * Content that is already an http(s) URL skips the upload. Any other content is treated as a
     * local file path and uploaded, with sending done from the upload callbacks.
     */
    private void sendUploadImageMessage(final MsgEntity imageMsg) {
        if (!TextUtils.isEmpty(imageMsg.getMsgContent1())) {
            sendPacket(imageMsg);
            return;
        }
        String url = imageMsg.getMsgContent();
        // Default endpoint, kept only for non-"121" messages when context is null; with a context,
        // the configured image upload URL replaces it.
        String uploadUrl = "https://chat-files.example/yunxin-web/file/mupload.do";
        // For "121" messages the local file path is extracted from the content through
        // MessageUtils.getVoiceFileUrl, and the media upload endpoint is used instead of the image
        // one.
        if ("121".equals(imageMsg.getMsgType())) {
            url = MessageUtils.getVoiceFileUrl(imageMsg.getMsgContent());
            if (context != null) {
                uploadUrl = YunxinChatConfig.getInstance(context).getChatTimelyOnLineUploadMediaUrl();
            } else {
                uploadUrl = "https://chat-files.example/yunxin-web/file/appUpload.do";
            }
        } else {
            if (context != null) {
                uploadUrl = YunxinChatConfig.getInstance(context).getChatTimelyOnLineUploadImgUrl();
            }
        }

        // An empty path ends the call with only a log line: no failure status is stored and no
        // event is sent.
        if (TextUtils.isEmpty(url)) {
            SuningLog.w(TAG, "file path is empty");
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            imageMsg.setMsgContent("");
            imageMsg.setMsgContent1(url);
            if ("3".equals(imageMsg.getChatType())) {
                DataBaseManager.updatePointMessageContent(context, imageMsg.getMsgContent(),
                        imageMsg.getMsgContent1(), imageMsg.getMsgId());
            } else if ("2".equals(imageMsg.getChatType())) {
                DataBaseManager.updateGroupMessageContent(context, imageMsg.getMsgContent(),
                        imageMsg.getMsgContent1(), imageMsg.getMsgId());
            } else {
                DataBaseManager.updateMessageContent(context,
                        imageMsg.getMsgContent(),
                        imageMsg.getMsgContent1(), imageMsg.getMsgId());
            }
            sendPacket(imageMsg);
        } else {
            SuningLog.w(TAG, url + "====" + uploadUrl);
            // The switch selects between two uploaders; both take the same endpoint and route
            // their callbacks into uploadSuccess, uploadFailed or the same progress event.
            if (YxSwitchManager.getInstance().getNeedUseNewUploaderSwitch(context)) {
                NewUploadFileProcessor processor = new NewUploadFileProcessor(context,
                        new UploadFileProcessor.UploadFileListener() {
                            @Override
                            public void onSuccess(String url) {
                                uploadSuccess(url, imageMsg);
                            }

                            @Override
                            public void onProgress(int progress) {
                                imageMsg.setMsgStatus(1);
                                imageMsg.setProgress(progress);
                                notifyImageMsgEvent(MsgAction.ACTION_OUT_IMAGE_PROGRESS,
                                        imageMsg.getMsgId(), 1,
                                        progress, null, imageMsg);
                            }

                            @Override
                            public void onFailed() {
                                uploadFailed(imageMsg);
                            }
                        },
                        uploadUrl);
                processor.upload(url);
            } else {
                UploadFileProcessor processor = new UploadFileProcessor(context,
                        new UploadFileProcessor.UploadFileListener() {
                            @Override
                            public void onSuccess(String url) {
                                uploadSuccess(url, imageMsg);
                            }

                            @Override
                            public void onProgress(int progress) {
                                imageMsg.setMsgStatus(1);
                                imageMsg.setProgress(progress);
                                notifyImageMsgEvent(MsgAction.ACTION_OUT_IMAGE_PROGRESS,
                                        imageMsg.getMsgId(), 1,
                                        progress, null, imageMsg);
                            }

                            @Override
                            public void onFailed() {
                                uploadFailed(imageMsg);
                            }
                        },
                        uploadUrl);
                processor.upload(url);
            }
        }
    }

    /**
     * Marks the upload as failed with status 2 in the table for its chat type. Point and group
     * chats also update the conversation's last status and time. The UI then receives a
     * status-changed event with progress 0 and no URL.
     */
    private void uploadFailed(MsgEntity imageMsg) {
        SuningLog.w(TAG, "_fun#UploadImageProcessor:upload image failed url = " + imageMsg.getMsgContent());
        imageMsg.setMsgStatus(2);
        if ("3".equals(imageMsg.getChatType())) {
            DataBaseManager.updatePointMessageSendStatus(context,
                    2,
                    imageMsg.getMsgId());
            DataBaseManager.updatePointConversationLastMsgStatusAndTime(context,
                    imageMsg.getContactNo(),
                    imageMsg.getMsgStatus(), imageMsg.getMsgTime(), imageMsg.getMsgId());
        } else if ("2".equals(imageMsg.getChatType())) {
            //群聊中更改信息发送状态
            DataBaseManager.updateGroupMessageSendStatus(context,
                    2,
                    imageMsg.getMsgId());
            DataBaseManager.updatePointConversationLastMsgStatusAndTime(context,
                    imageMsg.getContactNo(),
                    imageMsg.getMsgStatus(), imageMsg.getMsgTime(), imageMsg.getMsgId());
        } else {
            DataBaseManager.updateMessageSendStatus(context,
                    2, imageMsg.getMsgId());
        }
        notifyImageMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED,
                imageMsg.getMsgId(), 2, 0, null, imageMsg);
    }

    /**
     * Builds content1 from the uploaded URL, persists it, announces the completed upload and then
     * sends the packet. For "121" messages content1 becomes a JSON object; for every other type it
     * is the bare URL.
     */
    private void uploadSuccess(String url, MsgEntity imageMsg) {
        SuningLog.i(TAG, "_fun#UploadImageProcessor:upload image success url = " + url);
        if ("121".equals(imageMsg.getMsgType())) {
            String msgContent1 = "";
            try {
                String content = imageMsg.getMsgContent();
                // The existing content must parse as JSON; if it does not, the exception is
                // swallowed and content1 is stored as "".
                JSONObject json = new JSONObject(content);
                JSONObject jsonObject = new JSONObject();
                // Example: content {"fileDuration":"5",...} with uploaded URL U gives content1
                // {"fileDuration":"5","fileUrl":U}; a missing duration becomes "" through
                // optString.
                jsonObject.put("fileDuration", json.optString("fileDuration"));
                jsonObject.put("fileUrl", url);
                msgContent1 = jsonObject.toString();
            } catch (Exception e) {
            }
            imageMsg.setMsgContent1(msgContent1);
        } else {
            imageMsg.setMsgContent1(url);
        }
        imageMsg.setMsgStatus(1);
        imageMsg.setProgress(100);
        SuningLog.i(TAG, "_fun#onSuccess:imageMsg = " + imageMsg);
        if ("3".equals(imageMsg.getChatType())) {
            DataBaseManager.updatePointMessageContent(context, imageMsg.getMsgContent(),
                    imageMsg.getMsgContent1(), imageMsg.getMsgId());
        } else if ("2".equals(imageMsg.getChatType())) {
            DataBaseManager.updateGroupMessageContent(context, imageMsg.getMsgContent(),
                    imageMsg.getMsgContent1(), imageMsg.getMsgId());
        } else {
            DataBaseManager.updateMessageContent(context,
                    imageMsg.getMsgContent(),
                    imageMsg.getMsgContent1(), imageMsg.getMsgId());
        }
        //先通知上传图片成功，然后在通知发图片消息
        notifyImageMsgEvent(MsgAction.ACTION_OUT_IMAGE_UPLOAD_COMPLETE,
                imageMsg.getMsgId(), 1, 100, url, imageMsg);
        // The packet built here uses content1 as its message content, so it must be set and
        // persisted before this call.
        sendPacket(imageMsg);
    }

    /**
     * First send of a text message: it is inserted through saveSendMessage, then sent with the
     * status listener.
     */
    public void sendTextMessage(ConversationEntity convEntity, MsgEntity msgEntity) {
        if (msgEntity == null) {
            SuningLog.w(TAG, "_fun#sendTextMessage:params is empty");
            return;
        }
        saveSendMessage(false, convEntity, msgEntity);
        sendPacket(msgEntity);
    }

    public void sendTextMessage(ConversationEntity convEntity, ContactEntity contactEntity, MsgEntity msgEntity) {
        sendTextMessage(convEntity, contactEntity, msgEntity, true);
    }

    /**
     * Unlike the two-argument overload, a null conversation rejects the whole call here;
     * contactEntity is not checked.
     */
    public void sendTextMessage(ConversationEntity convEntity, ContactEntity contactEntity, MsgEntity msgEntity,
                                boolean isNeedSave) { //isNeedSave为false时不将消息保存到数据库
        if (msgEntity == null || convEntity == null) {
            SuningLog.w(TAG, "_fun#sendTextMessage:params is empty");
            return;
        }
        if (isNeedSave) {
            saveSendMessage(false, convEntity, msgEntity);
        }
        sendPacket(msgEntity);
    }

    /**
     * Resend variant: saveSendMessage updates the stored row instead of inserting a new one.
     */
    public void resendTextMessage(ConversationEntity convEntity, ContactEntity contactEntity, MsgEntity msgEntity) {
        if (msgEntity == null) {
            SuningLog.w(TAG, "_fun#resendTextMessage:params is empty");
            return;
        }
        saveSendMessage(true, convEntity, msgEntity);
        sendPacket(msgEntity);
    }

    public void resendTextMessage(ConversationEntity convEntity, MsgEntity msgEntity) {
        if (msgEntity == null) {
            SuningLog.w(TAG, "_fun#resendTextMessage:params is empty");
            return;
        }
        saveSendMessage(true, convEntity, msgEntity);
        sendPacket(msgEntity);
    }

    /**
     * True while at least one packet is still queued for retry.
     */
    public boolean hasResendMsgs() {
        return (unsendPackets != null && !unsendPackets.isEmpty());
    }

    /**
     * Retries queued packets one by one through resendPacket. Any whose retry succeeds becomes
     * flagged as sent and is removed at the end; any whose write fails again keeps isSend false
     * and stays queued for the next call.
     */
    public void resendUnsendMsgs() {
        if (unsendPackets == null || unsendPackets.isEmpty()) {
            SuningLog.d(TAG, "_fun#resendUnsendMsgs:no need resend msgs");
            return;
        }
        //发送未发送的消息
        List<Packet<?>> pendingPackets;
        synchronized (unsendPackets) {
            // A snapshot is taken under the lock so that callbacks calling removeSendPacket, or
            // concurrent additions, cannot disturb the loop's iteration.
            pendingPackets = new ArrayList<Packet<?>>(unsendPackets);
        }
        for (Packet<?> packet : pendingPackets) {
            if (packet.isSend()) {
                continue;
            }
            // Bodies that are not MsgBody fall back to "1", which selects the default-table branch
            // in the failure handler.
            String chatType = "1";
            if ((packet.getBody() != null) && (packet.getBody() instanceof MsgBody)) {
                chatType = ((MsgBody) packet.getBody()).getChatType();
            }
            SuningLog.d(TAG, "_fun#resendUnsendMsgs:chatType = " + chatType + ",tempChatType = " + chatType);
            // The listener needs a final copy because chatType is reassigned above and cannot be
            // captured directly.
            final String tempChatType = chatType;
            resendPacket(packet, new MessageOutListener() {
                @Override
                public void onSuccessSync(String msgId) {
                }

                @Override
                public void onProgress(String msgId) {
                }

                @Override
                public void onFailed(String msgId, int errorCode) {
                    SuningLog.w(TAG, "_fun#resendUnsendMsgs:onFailed errorCode = " + errorCode);
                    SendMessageMonitor.getInstance().cancelTrack(msgId);
                    removeSendPacket(msgId);
                    if ("3".equals(tempChatType)) {
                        DataBaseManager.updatePointMessageSendStatus(context,
                                2, msgId);
                        DataBaseManager.updatePointConversationLastMsgStatusByMsgId(context,
                                2, msgId);
                    } else if ("2".equals(tempChatType)) {
                        DataBaseManager.updateGroupMessageSendStatus(context,
                                2, msgId);
                        DataBaseManager.updatePointConversationLastMsgStatusByMsgId(context,
                                2, msgId);
                    } else {
                        DataBaseManager.updateMessageSendStatus(context,
                                2, msgId);
                    }
                    // No entity is available here, so the event carries only the msgId and status,
                    // without a chat type.
                    notifyTextMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED,
                            msgId, 2, null);
                }
            });
        }
        // Only packets whose retry set isSend to true are removed; failed ones remain for the next
        // retry.
        removeSendPacket();//重试后，再删除已发送的packet
    }

    /**
     * Core send: reports progress, writes to the socket, stores the result on the packet, and
     * tries to queue the packet when the write fails. The packet is handed to trackPacketTimeOut
     * whether or not the write succeeded.
     */
    public void sendPacket(Packet<?> packet, MessageOutListener listener) {
        SuningLog.i(TAG, "_fun#sendPacket:packet = " + packet);
        if (packet == null) {
            SuningLog.w(TAG, "_fun#processPacket:invaild params");
            return;
        }
        if (listener != null) {
            // The header id is the message's msgId, as set by buildGenerateMsgHeader.
            listener.onProgress(packet.getHead().getId());
        }
        boolean result = connManager.getConnection().send(packet);
        packet.setSend(result);
        if (!result) {
            // Reconnection is only started when the packet was newly queued and the manager is
            // neither connected nor connecting; packets that are not eligible for retry do not
            // trigger it.
            if (addPacketToResend(packet)) {
                if (!ConnectionManager.getInstance().isConnected()
                        && !ConnectionManager.getInstance().isConnectting()) {
                    ConnectionManager.getInstance().tryReconnect();
                }
            }
        }
        trackPacketTimeOut(packet, listener);
    }

    /**
     * Unlike sendPacket, no progress callback, queueing or reconnect happens here. Only a
     * successful write calls onSuccessSync and starts timeout tracking; a failed write just leaves
     * isSend false.
     */
    public void resendPacket(Packet<?> packet, MessageOutListener listener) {
        SuningLog.i(TAG, "_fun#resendPacket:packet = " + packet);
        if (packet == null) {
            SuningLog.w(TAG, "_fun#resendPacket:invaild params");
            return;
        }
        boolean result = connManager.getConnection().send(packet);
        packet.setSend(result);
        if (result && listener != null) {
            listener.onSuccessSync(packet.getHead().getId());
            trackPacketTimeOut(packet, listener);
        }
    }

    /**
     * Drops every queued packet without notifying anyone or updating the database.
     */
    public void clearResendPacket() {
        synchronized (unsendPackets) {
            if (!unsendPackets.isEmpty()) {
                unsendPackets.clear();
            }
        }
    }

    /**
     * Removes every queued packet whose header id equals msgId. Iterator.remove is used so removal
     * during the loop does not throw ConcurrentModificationException.
     */
    private void removeSendPacket(String msgId) {
        synchronized (unsendPackets) {
            if (!unsendPackets.isEmpty()) {
                Header header;
                for (Iterator<Packet<?>> it = unsendPackets.iterator(); it.hasNext(); ) {
                    header = it.next().getHead();
                    if (header != null && msgId.equals(header.getId())) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Removes the packets flagged as sent, under the same lock as every other iteration of the
     * queue.
     */
    private void removeSendPacket() {
        synchronized (unsendPackets) {
            if (!unsendPackets.isEmpty()) {
                for (Iterator<Packet<?>> it = unsendPackets.iterator(); it.hasNext(); ) {
                    if (it.next().isSend()) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Queues a packet only if all of these hold: it was not sent, it is not already in the list by
     * equals, its header biz is "0001", and its body passes isNeedResendMsg. Returns true only
     * when this call added it.
     */
    private boolean addPacketToResend(Packet<?> packet) {
        synchronized (unsendPackets) {
            boolean isAddedSuccess = false;
            if (!packet.isSend()
                    && !unsendPackets.contains(packet)
                    && "0001".equals(packet.getHead().getBiz())
                    && isNeedResendMsg(packet.getBody())) {
                unsendPackets.add(packet);
                isAddedSuccess = true;
            } else {
                isAddedSuccess = false;
            }
            return isAddedSuccess;
        }
    }

    /**
     * Accepts only MsgBody instances whose message type is one of the ten listed codes; anything
     * else, including a null body, returns false.
     */
    private boolean isNeedResendMsg(Object body) {
        if (body != null && body instanceof MsgBody) {
            MsgBody msgBody = (MsgBody) body;
            if ("100".equals(msgBody.getMsgType())
                    || "101".equals(msgBody.getMsgType())
                    || "122".equals(msgBody.getMsgType())
                    || "121".equals(msgBody.getMsgType())
                    || "105".equals(msgBody.getMsgType())
                    || "131".equals(msgBody.getMsgType())
                    || "142".equals(msgBody.getMsgType())
                    || "143".equals(msgBody.getMsgType())
                    || "300".equals(msgBody.getMsgType())
                    || "2304".equals(msgBody.getMsgType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tracking needs a packet with a header, and either a null body or one that
     * MessageUtils.checkMsgType accepts; anything else is only logged.
     */
    private void trackPacketTimeOut(Packet<?> packet, MessageOutListener listener) {
        if (!(packet == null || packet.getHead() == null || (packet.getBody() != null && !MessageUtils.checkMsgType(packet)))) {
            SendMessageMonitor.getInstance().track(packet, listener, context);
        } else {
            SuningLog.w(TAG, "_fun#trackPacketTimeOut: packet is null ");
        }
    }

    /**
     * The header is built from the entity's biz type, sender, recipient and app code, with
     * priority "first", type "1" and a date taken from the stepped message time.
     */
    public static Header buildGenerateMsgHeader(MsgEntity msg) {
        Header header = new Header();
        header.setBiz(msg.getSendMsgBizType());
        header.setPriority("first");
        header.setFrom(msg.getFrom());
        header.setTo(msg.getTo());
        header.setTappCode(msg.getAppCode());
        // Using msgId as the packet id lets the tracker, removeSendPacket and the database updates
        // all find the message by the same key.
        header.setId(msg.getMsgId());
        header.setType("1");
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        header.setAppVer(RuntimeUtils.getAppVersion());
        return header;
    }

    /**
     * 回复已读消息的版本号确认
     */
    public void sendReadedMsgVersionConfirm(YXUserInfo userInfo, MsgEntity msgEntity) {
        // Only messages with a positive version are confirmed; zero or negative versions, like a
        // null entity, send nothing.
        if (msgEntity == null || msgEntity.getMsgVersion() <= 0) {
            return;
        }

        // The confirmation uses biz "0040" and priority "third", so addPacketToResend never queues
        // it, because only "0001" qualifies.
        Header header = new Header();
        header.setBiz("0040");
        header.setPriority("third");
        // The sender is the logged-in user's custNum when user info is given, otherwise the
        // message's recipient.
        header.setFrom(userInfo == null ? msgEntity.getTo() : userInfo.custNum);
        header.setTappCode(msgEntity.getAppCode());

        header.setId(msgEntity.getMsgId());
        header.setType("1");
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        header.setAppVer(RuntimeUtils.getAppVersion());
        ReadedMsgVersionBody body = new ReadedMsgVersionBody();
        body.setMsgId(msgEntity.getMsgId());
        body.setChannelId(msgEntity.getChannelId());
        body.setChatType(msgEntity.getChatType());
        // For group chats ("2") the chat id is taken from the contact number rather than from the
        // message's chat id.
        if ("2".equals(msgEntity.getChatType())) {
            body.setChatId(msgEntity.getContactNo());
        } else {
            body.setChatId(msgEntity.getChatId());
        }
        body.setMsgVersion(String.valueOf(msgEntity.getMsgVersion()));
        body.setFrom(msgEntity.getContactNo());
        body.setFromAppCode(msgEntity.getAppCode());
        body.setTo(msgEntity.getTo());

        Packet<ReadedMsgVersionBody> version = new Packet<ReadedMsgVersionBody>(header, body);
        sendPacket(version, null);
    }


    /**
     * Both the client and server message ids are filled with the same msgId.
     */
    public static MsgBody buildGenerateMsgBody(MsgEntity msg) {
        MsgBody body = new MsgBody();
        body.setChatID(msg.getChatId());
        body.setClientMsgID(msg.getMsgId());
        body.setMsgID(msg.getMsgId());
        body.setCompanyId(msg.getCompanyId());
        body.setMsgType(msg.getMsgType());
        // With a non-empty sub-channel, the sub-channel becomes the channel id and the original
        // channel id is placed in the new channel-group field.
        if (!TextUtils.isEmpty(msg.getSubChannelId()) && msg.getSubChannelId() != null) {
            body.setNewAChannelGroup(msg.getChannelId());
            body.setChannelId(msg.getSubChannelId());
        } else {
            body.setChannelId(msg.getChannelId());
        }
        body.setTime(DataUtils.getMessageBodyDate(DataUtils.getStepMessageTime()));
        // Group fields are added only when a group id exists. The user id additionally needs both
        // the chat service instance and its user info to be present.
        if (!TextUtils.isEmpty(msg.getGroupId())) {
            body.setGroupId(msg.getGroupId());
            body.setUserAppCode(msg.getAppCode());
            if (YXBaseChatService.getInstance() != null
                    && YXBaseChatService.getInstance().getUserInfo() != null) {
                body.setUserId(YXBaseChatService.getInstance().getUserInfo().custNum);
            }
        }

        String msgType = msg.getMsgType();

        // These three types carry the uploaded result stored in content1; every other type sends
        // the plain content.
        if ("121".equals(msgType) || "122".equals(msgType)
                || "101".equals(msgType)) {
            body.setMsgCentent(msg.getMsgContent1());
        } else {
            body.setMsgCentent(msg.getMsgContent());
        }
        body.setChatType(msg.getChatType());
        if (!TextUtils.isEmpty(msg.getAtTo())) {
            body.setatUsers(msg.getAtTo());
        }
        SuningLog.i(TAG, "_fun#buildGenerateMsgBody:body=" + body.toString());
        return body;
    }

    /**
     * The entity may be null (as in resendUnsendMsgs); the chat type is then left unset on the
     * event.
     */
    private void notifyTextMsgEvent(MsgAction action, String msgId, int sendStatus, MsgEntity entity) {
        SendMsgEvent event = new SendMsgEvent(action, msgId);
        if (entity != null) {
            event.setChatType(entity.getChatType());
        }
        event.setMsgStatus(sendStatus);
        event.setEntity(entity);
        EventNotifier.getInstance().notifyEvent(event);
    }

    /**
     * Unlike notifyTextMsgEvent, this one reads the chat type without a null check, so entity must
     * be non-null.
     */
    private void notifyImageMsgEvent(MsgAction action, String msgId, int sendStatus, int progress, String onlineUrl,
                                     MsgEntity entity) {
        ImageMsgEvent event = new ImageMsgEvent(action, msgId);
        event.setMsgStatus(sendStatus);
        event.setProgress(progress);
        event.setChatType(entity.getChatType());
        event.setEntity(entity);
        event.setOnlineUrl(onlineUrl);
        EventNotifier.getInstance().notifyEvent(event);
    }

    /**
     * Type "106" messages are never stored. Point chats ("3") need a conversation: they set it as
     * its last message, insert or update the message, then add the conversation. All other
     * non-group chats insert or update the default table and ignore convEntity.
     */
    private void saveSendMessage(boolean isReSend, ConversationEntity convEntity, MsgEntity msgEntity) {
        if ("106".equals(msgEntity.getMsgType())) {
            return;
        }
        if ("2".equals(msgEntity.getChatType())) {
            //群聊暂不将消息添加进数据库
        } else if ("3".equals(msgEntity.getChatType())) {
            if (convEntity == null) {
                return;
            }
            convEntity.setLastMsgEntity(msgEntity);
            if (isReSend) {
                DataBaseManager.updatePointMessage(context, msgEntity);
            } else {
                DataBaseManager.insertPointMessage(context, msgEntity);
            }
            DataBaseManager.addPointConversation(context, convEntity);
        } else {
            if (isReSend) {
                DataBaseManager.updateMessage(context, msgEntity);
            } else {
                DataBaseManager.insertMessage(context, msgEntity);
            }
        }
    }

    /**
     * Same send, queueing and reconnect steps as sendPacket, but timeout tracking goes through the
     * group monitor.
     */
    public void sendGroupPacket(Packet<?> packet, MessageOutListener listener) {
        SuningLog.i(TAG, "_fun#sendPacket:packet = " + packet);
        if (packet == null) {
            SuningLog.w(TAG, "_fun#processPacket:invaild params");
            return;
        }
        SuningLog.w(TAG, "_fun#sendPacket:packet = " + packet.toString());
        if (listener != null) {
            listener.onProgress(packet.getHead().getId());
        }
        boolean statue = connManager.getConnection().send(packet);
        packet.setSend(statue);
        if (!statue) {
            if (addPacketToResend(packet)) {
                if (!ConnectionManager.getInstance().isConnected()
                        && !ConnectionManager.getInstance().isConnectting()) {
                    ConnectionManager.getInstance().tryReconnect();
                }
            }
        }
        trackGroupPacketTimeOut(packet, listener);
    }

    /**
     * Same conditions as trackPacketTimeOut, except that the body check uses
     * MessageUtils.checkGroupMsgType and tracking goes through GroupSendMessageMonitor.
     */
    private void trackGroupPacketTimeOut(Packet<?> packet, MessageOutListener listener) {
        if (!(packet == null || packet.getHead() == null || (packet.getBody() != null && !MessageUtils.checkGroupMsgType(packet)))) {
            GroupSendMessageMonitor.getInstance().track(packet, listener, context);
        } else {
            SuningLog.w(TAG, "_fun#trackPacketTimeOut: packet is null ");
        }
    }
}
