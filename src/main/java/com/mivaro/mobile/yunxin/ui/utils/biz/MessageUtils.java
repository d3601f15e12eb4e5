package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.GoodsShadowResultEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotSendText;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotSpecialSendText;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.service.im.body.MsgBody;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message helpers: the JSON content of voice and video messages, which packets the send monitors
 * watch, the recall window, and the unread-count notice for the host's tabs.
 * Voice msgContent: {"fileDuration", "fileUrl" (local path)}; msgContent1 after upload:
 * {"fileDuration", "fileUrl"}. Video msgContent: {"fileUrl" (local path), "fileSize"};
 * msgContent1 after upload: {"fileUrl", "thumbnailUrl", "fileSize"}.
 */
public class MessageUtils {

    private static final String TAG = "MessageUtils";

    /** A sent message can be recalled within two minutes. */
    private static final long CANCEL_TIME = 2 * 60 * 1000;

    /** A message older than this does not pop up the half-screen chat. */
    private static final long POP_MESSAGE_TIME = 5 * 60 * 1000;

    private static final List<String> TRACKED_MSG_TYPES = Arrays.asList(
            "100", "101", "105", "121", "122", "131", "142", "143", "300", "2304");

    private static final List<String> TRACKED_GROUP_MSG_TYPES = Arrays.asList(
            "100", "101", "121", "122");

    private static String optJson(String content, String key) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            return new JSONObject(content).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVoiceFileUrl(String content) {
        return optJson(content, "fileUrl");
    }

    public static String getVideoMsgFileUrl(String content) {
        return optJson(content, "fileUrl");
    }

    public static String getVideoMsgFileSize(String content) {
        String size = optJson(content, "fileSize");
        try {
            long bytes = Long.parseLong(size);
            return String.format(java.util.Locale.US, "%.1fM", bytes / 1024f / 1024f);
        } catch (NumberFormatException e) {
            return size;
        }
    }

    /**
     * The uploaded first-frame picture; before the upload, none.
     */
    public static String getVideoMsgThumbnailUrl(MsgEntity msg) {
        if (msg == null) {
            return "";
        }
        return optJson(msg.getMsgContent1(), "thumbnailUrl");
    }

    /**
     * "1" once the received voice message was played.
     */
    public static String getVoiceMsgIsRead(String content) {
        return optJson(content, "isRead");
    }

    /**
     * The unread dot of a received voice message: View.VISIBLE ("0") until it is played, then
     * View.GONE ("8").
     */
    public static String getVoiceMsgReadState(MsgEntity msg) {
        if (msg == null || "1".equals(getVoiceMsgIsRead(msg.getMsgContent()))) {
            return "8";
        }
        return "0";
    }

    /**
     * The local content of a voice ("121") or video ("122") message for the file, or "" when the
     * file cannot be read.
     */
    public static String getMediaMsgContentByMsgType(Context context, String msgType, File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("fileUrl", file.getAbsolutePath());
            if ("121".equals(msgType)) {
                json.put("fileDuration", String.valueOf(duration(file)));
            } else if ("122".equals(msgType)) {
                json.put("fileSize", String.valueOf(file.length()));
            } else {
                return "";
            }
            return json.toString();
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getMediaMsgContentByMsgType " + e);
            return "";
        }
    }

    private static int duration(File file) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            return Math.max(1, Math.round(player.getDuration() / 1000f));
        } catch (Exception e) {
            return 1;
        } finally {
            player.release();
        }
    }

    /**
     * Whether SendMessageMonitor watches this service-chat packet for an answer.
     */
    public static boolean checkMsgType(Packet<?> packet) {
        return packet != null && packet.getBody() instanceof MsgBody
                && TRACKED_MSG_TYPES.contains(((MsgBody) packet.getBody()).getMsgType());
    }

    /**
     * Whether GroupSendMessageMonitor watches this group packet for an answer.
     */
    public static boolean checkGroupMsgType(Packet<?> packet) {
        return packet != null && packet.getBody() instanceof MsgBody
                && TRACKED_GROUP_MSG_TYPES.contains(((MsgBody) packet.getBody()).getMsgType());
    }

    /**
     * True for a push or subscription message that can be stored: it has an id and an account.
     */
    public static boolean checkPushMsgInvalid(PushMsgEntity pushMsgEntity) {
        return pushMsgEntity != null && !TextUtils.isEmpty(pushMsgEntity.getMsgId())
                && !TextUtils.isEmpty(pushMsgEntity.getChannelId());
    }

    /**
     * True when the message is too old to pop up the half-screen chat.
     */
    public static boolean isShowPopMessage(MsgEntity msg) {
        return msg == null || System.currentTimeMillis() - msg.getMsgTime() > POP_MESSAGE_TIME;
    }

    /**
     * A message of the robot that answers before a human agent takes the chat.
     */
    public static boolean isXiaoBingMsg(MsgEntity msg) {
        return msg != null && "1".equals(msg.getIsForeSeat());
    }

    /**
     * The user's own message, sent, and at most two minutes old.
     */
    public static boolean isShowCancelOption(MsgEntity msg) {
        return msg != null && msg.getMsgDirect() == 0 && msg.getMsgStatus() == 0
                && System.currentTimeMillis() - msg.getMsgTime() <= CANCEL_TIME;
    }

    /**
     * The notice for the host's message mark: the number of unread messages, or none.
     */
    public static MessageEvent getNotifyUnreadMsgEntity(Context context) {
        int count = DataBaseManager.queryAllUnreadMsgCount(context);
        MessageEvent event = new MessageEvent(count > 0 ? 2 : 0);
        event.numText = count > 99 ? "99+" : String.valueOf(count);
        return event;
    }

    public static void notifyUpdateUnreadMsg(YXUserService userService, MessageEvent event) {
        if (userService != null && event != null) {
            userService.updateMessage(event);
        }
    }

    /** The message of the list with the id, or null. */
    public static MsgEntity getMessageById(List<MsgEntity> list, String msgId) {
        if (list == null || TextUtils.isEmpty(msgId)) {
            return null;
        }
        for (MsgEntity msg : list) {
            if (msg != null && msgId.equals(msg.getMsgId())) {
                return msg;
            }
        }
        return null;
    }

    /** The JSON content read as the class, or null when it is empty or no such object. */
    public static <T> T decodeObjectFromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#decodeObjectFromJson " + e);
            return null;
        }
    }

    public static void setMsgContent(List<MsgEntity> list, String msgId, String content) {
        MsgEntity msg = getMessageById(list, msgId);
        if (msg != null) {
            msg.setMsgContent(content);
        }
    }

    public static void setMsgProgress(List<MsgEntity> list, String msgId, int progress) {
        MsgEntity msg = getMessageById(list, msgId);
        if (msg != null) {
            msg.setProgress(progress);
        }
    }

    /** Sets the send state of the listed message; a time above 0 (the server's) replaces its time. */
    public static void setMsgStatus(List<MsgEntity> list, String msgId, int msgStatus, long msgTime) {
        MsgEntity msg = getMessageById(list, msgId);
        if (msg != null) {
            msg.setMsgStatus(msgStatus);
            if (msgTime > 0) {
                msg.setMsgTime(msgTime);
            }
        }
    }

    /** Sets one key of the message's JSON content (an empty or unreadable content starts anew). */
    public static void setJsonMsgContent(MsgEntity msg, String key, String value) {
        if (msg == null || TextUtils.isEmpty(key)) {
            return;
        }
        JSONObject json;
        try {
            json = TextUtils.isEmpty(msg.getMsgContent()) ? new JSONObject() : new JSONObject(msg.getMsgContent());
        } catch (Exception e) {
            json = new JSONObject();
        }
        try {
            json.put(key, value);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#setJsonMsgContent " + e);
            return;
        }
        msg.setMsgContent(json.toString());
    }

    private static final Pattern HTTP_URL = Pattern.compile("https?://[a-zA-Z0-9.\\-~!@#$%^&*+?:_/=<>]+");

    /**
     * The product detail links in a text, in order, each with its place in the text; empty when
     * there is none.
     */
    public static List<GoodsShadowResultEntity> getGoodHttps(String content) {
        List<GoodsShadowResultEntity> list = new ArrayList<GoodsShadowResultEntity>();
        if (TextUtils.isEmpty(content)) {
            return list;
        }
        Matcher matcher = HTTP_URL.matcher(content);
        while (matcher.find()) {
            if (!GoodsUrlUtil.pcOrWapDetailUrl(matcher.group()).isEmpty()) {
                list.add(new GoodsShadowResultEntity(matcher.group(), matcher.start(), matcher.end()));
            }
        }
        return list;
    }

    /** Whether position is a place in the list. */
    public static boolean checkMsgListParams(List<MsgEntity> list, int position) {
        return list != null && position >= 0 && position < list.size();
    }

    /** The last message of the type in the list, or null. */
    public static MsgEntity getMsgByMsgType(List<MsgEntity> list, String msgType) {
        if (list == null || TextUtils.isEmpty(msgType)) {
            return null;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            MsgEntity msg = list.get(i);
            if (msg != null && msgType.equals(msg.getMsgType())) {
                return msg;
            }
        }
        return null;
    }

    /**
     * The content of an order card message: the order and its first product in the keys the card
     * view reads (or, orPrice, orTime, orUrl, pno, ...); "" when there is no order.
     */
    public static String convertOrderEntityToJson(OrderCardInfoEntity order) {
        if (order == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("omsOrderId", order.getOmsOrderId());
            json.put("omsOrderItemId", order.getOmsOrderItemId());
            json.put("or", order.getOrderNo());
            json.put("orItemId", order.getOrderItemId());
            json.put("orPrice", order.getOrderPrice());
            json.put("orTime", order.getOrderDate());
            json.put("orUrl", order.getOrderImageUrl());
            json.put("pno", order.getProductNo());
            json.put("vendorCode", order.getVendorCode());
            json.put("quantity", order.getQuantity());
            return json.toString();
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#convertOrderEntityToJson " + e);
            return "";
        }
    }

    /** The content of a robot text message: the text shown and the state or text typed. */
    public static String createRobotSentTextJson(String text, String sendText) {
        return new Gson().toJson(new RobotSendText(text, sendText));
    }

    public static RobotSendText decodeRobotSendTextFromJson(String content) {
        return decodeObjectFromJson(content, RobotSendText.class);
    }

    /** The text a robot text message shows; content that is no robot text is shown as it is. */
    public static String decodeRobotSentTextJson(String content) {
        RobotSendText sendText = null;
        if (!TextUtils.isEmpty(content) && content.trim().startsWith("{")) {
            sendText = decodeRobotSendTextFromJson(content);
        }
        return sendText == null || sendText.getText() == null ? content : sendText.getText();
    }

    /** Whether the robot card's text pieces are missing or all empty. */
    public static boolean isRobotStrObjListEmpty(List<RobotMsgTemplate.StrObj> list) {
        if (list != null) {
            for (RobotMsgTemplate.StrObj item : list) {
                if (item != null && !TextUtils.isEmpty(item.getText())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether the pre-sale robot card's text pieces are missing or all empty. */
    public static boolean isRobotPreSaleStrObjListEmpty(List<Template2MsgEntity.StrObj> list) {
        if (list != null) {
            for (Template2MsgEntity.StrObj item : list) {
                if (item != null && !TextUtils.isEmpty(item.getText())) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void setMsgDownLoadProgress(List<MsgEntity> list, String msgId, int progress) {
        MsgEntity msg = getMessageById(list, msgId);
        if (msg != null) {
            msg.setDownloading(true);
            msg.setProgress(progress);
        }
    }

    public static void setMsgDownLoadComplete(List<MsgEntity> list, String msgId) {
        MsgEntity msg = getMessageById(list, msgId);
        if (msg != null) {
            msg.setDownloading(false);
            msg.setProgress(100);
        }
    }

    /** Marks the received messages of the list read. */
    public static void updateDataListToRead(List<MsgEntity> list) {
        if (list == null) {
            return;
        }
        for (MsgEntity msg : list) {
            if (msg != null && msg.getMsgDirect() == 1) {
                msg.setReadState(1);
            }
        }
    }

    /** Whether the message was sent today (by the server-corrected clock). */
    public static boolean isTodayMsg(MsgEntity msg) {
        if (msg == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(DataUtils.getStepMessageTime());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(msg.getMsgTime());
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }

    /** The text a special robot question shows; content that is no such question is shown as it is. */
    public static String decodeRobotSpecicalTextJson(String content) {
        RobotSpecialSendText sendText = null;
        if (!TextUtils.isEmpty(content) && content.trim().startsWith("{")) {
            sendText = decodeObjectFromJson(content, RobotSpecialSendText.class);
        }
        return sendText == null || sendText.getText() == null ? content : sendText.getText();
    }

    /** The order card a message's content (JSON in the keys convertOrderEntityToJson writes) describes, or null. */
    public static OrderCardInfoEntity getOrderCardInfo(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            OrderCardInfoEntity order = new OrderCardInfoEntity();
            order.setOmsOrderId(json.optString("omsOrderId"));
            order.setOmsOrderItemId(json.optString("omsOrderItemId"));
            order.setOrderNo(json.optString("or"));
            order.setOrderItemId(json.optString("orItemId"));
            order.setOrderPrice(json.optString("orPrice"));
            order.setOrderDate(json.optString("orTime"));
            order.setOrderImageUrl(json.optString("orUrl"));
            order.setProductNo(json.optString("pno"));
            order.setVendorCode(json.optString("vendorCode"));
            order.setQuantity(json.optString("quantity"));
            return order;
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getOrderCardInfo " + e);
            return null;
        }
    }

    /** The text a filter-object message (type "316") shows: its filter's text, else the content as it is. */
    public static String decodeFilterObjJson(String content) {
        RobotMsgTemplate.FilterObj filter = null;
        if (!TextUtils.isEmpty(content) && content.trim().startsWith("{")) {
            filter = decodeObjectFromJson(content, RobotMsgTemplate.FilterObj.class);
        }
        return filter == null || filter.getText() == null ? content : filter.getText();
    }

    /** Reads the robot card (the content's JSON) of a new robot message into the message. */
    public static void handleNewRobotMsg(MsgEntity msg) {
        if (msg != null && !TextUtils.isEmpty(msg.getMsgContent()) && msg.getMsgContent().trim().startsWith("{")) {
            msg.setRobotMsgTemplate(decodeObjectFromJson(msg.getMsgContent(), RobotMsgTemplate.class));
        }
    }

    /** Whether a robot message has no card to show (no card, or one without any text). */
    public static boolean isEmptyRobotMsg(MsgEntity msg) {
        RobotMsgTemplate template = msg == null ? null : msg.getRobotMsgTemplate();
        if (template == null || template.getDialog() == null) {
            return true;
        }
        RobotMsgTemplate.Dialog dialog = template.getDialog();
        return isRobotStrObjListEmpty(dialog.getTitle()) && isRobotStrObjListEmpty(dialog.getContent())
                && isRobotStrObjListEmpty(dialog.getHint());
    }

    /** The content a robot card is stored and shown from (after a choice was made on it). */
    public static String createRobotMsgTemplate(RobotMsgTemplate template) {
        return new Gson().toJson(template);
    }

    /** The content of a robot text message sent from an intention card: with the question and whether the card fitted. */
    public static String createRobotSentTextIntentionJson(String text, String sendText, String userQuestion,
                                                          String isIntention) {
        return new Gson().toJson(new RobotSendText(text, sendText, userQuestion, isIntention));
    }

    /** The order rows an order card of the robot carries, or null. */
    public static List<com.mivaro.mobile.yunxin.ui.bean.OrderInfoDialogEntity> getRobotOrdersFromRobotMsg(
            RobotMsgTemplate template) {
        return template == null || template.getDialog() == null ? null : template.getDialog().getOrderList();
    }
}
