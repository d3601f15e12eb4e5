/*
 * Static helpers for template-card messages whose content is JSON. The create methods start a card
 * with newTemplate, which sets a new id, the sender, the receiver and a type. They add a
 * customerContent made of textLine lines and return "" when the JSON cannot be built.
 * decodeTemplateFromMsgEntity parses a message's content with Gson into TemplateMsgEntity.
 * updateTemplateInDB uses it to find stored "142" messages by card id and overwrite them in the
 * database. createUpdateTemplateInfo uses it to find such a message and return a readdressed copy.
 */
package com.mivaro.mobile.yunxin.ui.service.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

/**
 * 模板消息: builds the card JSON of friend-chat template messages (type 142 shows a card, 143
 * updates the card with the same id), reads it back and applies updates to stored cards.
 */
public class TemplateMsgHelper {
    private static final String TAG = "TemplateMsgHelper";

    /**
     * Only messages of this type are searched for a matching card id, both in the database and in
     * a given list.
     */
    private static final String TEMPLATE_MSG_TYPE = "142";

    /** Template cards are off when the O2O template switch is off. */
    public static boolean isTemplateSwitchClosed(Context context) {
        // True when the switch is off, so callers ask "closed" and not "open".
        return !YxSwitchManager.getInstance().getNeedTemplateSwitch(context);
    }

    public static TemplateMsgEntity decodeTemplateFromMsgEntity(MsgEntity msg) {
        // Null for a null message or empty content, so each caller must handle null.
        if (msg == null || TextUtils.isEmpty(msg.getMsgContent())) {
            return null;
        }
        try {
            // Malformed content is caught and gives null, the same as empty content.
            return new Gson().fromJson(msg.getMsgContent(), TemplateMsgEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#decodeTemplateFromMsgEntity " + e);
            return null;
        }
    }

    /**
     * Writes an update card (143) over the stored cards (142) of the same id in the chat with the
     * message's contact.
     */
    public static void updateTemplateInDB(Context context, MsgEntity update) {
        TemplateMsgEntity template = decodeTemplateFromMsgEntity(update);
        // Without a card id there is nothing to match, so the update is ignored.
        if (context == null || template == null || TextUtils.isEmpty(template.getId())) {
            return;
        }
        // Every message returned for the contact is checked, so several stored cards with the same
        // id are all overwritten, not just the first.
        List<MsgEntity> messages = DataBaseManager.queryPointMessage(context, update.getContactNo(), 0, Integer.MAX_VALUE);
        for (MsgEntity msg : messages) {
            if (!TEMPLATE_MSG_TYPE.equals(msg.getMsgType())) {
                continue;
            }
            TemplateMsgEntity stored = decodeTemplateFromMsgEntity(msg);
            if (stored != null && template.getId().equals(stored.getId())) {
                // Only the content is replaced with the update's; the stored message's msgContent1
                // and id are passed back unchanged.
                DataBaseManager.updatePointMessageContent(context, update.getMsgContent(), msg.getMsgContent1(), msg.getMsgId());
            }
        }
    }

    /**
     * The card of the given id among the chat's messages, addressed anew: to send as a card
     * ("1") or as an update ("0") for the delivery deliverId. Empty when the chat has no such card.
     */
    public static String createUpdateTemplateInfo(String contactId, String id, String msgType, String deliverId,
                                                  Context context, List<MsgEntity> messages) {
        if (TextUtils.isEmpty(id) || messages == null) {
            return "";
        }
        // The first matching card in list order wins, and later cards with the same id are
        // ignored.
        for (MsgEntity msg : messages) {
            if (msg == null || !TEMPLATE_MSG_TYPE.equals(msg.getMsgType())) {
                continue;
            }
            TemplateMsgEntity template = decodeTemplateFromMsgEntity(msg);
            if (template == null || !id.equals(template.getId())) {
                continue;
            }
            try {
                // The stored JSON is parsed again with org.json, so fields that TemplateMsgEntity
                // lacks are kept while three are overwritten.
                JSONObject json = new JSONObject(msg.getMsgContent());
                // Example: a stored card {"id":"x","receiverNum":"a"} with contactId "b", msgType
                // "0" and deliverId "d" comes back with id "x", receiverNum "b", msgType "0" and
                // deliverId "d".
                json.put("receiverNum", contactId);
                json.put("msgType", msgType);
                json.put("deliverId", deliverId);
                return json.toString();
            } catch (JSONException e) {
                SuningLog.e(TAG, "_fun#createUpdateTemplateInfo " + e);
                return "";
            }
        }
        return "";
    }

    /**
     * A product card: the picture, name and price of the product, the button opening it.
     */
    public static String createProductMsgContent(String partNumber, String shopId, String senderNum, String receiverNum,
                                                 String imgUrl, String productName, String price, String msgType) {
        try {
            JSONObject json = newTemplate(senderNum, receiverNum, msgType);
            JSONObject content = new JSONObject();
            content.put("imgUrl", imgUrl);
            content.put("partNumber", partNumber);
            content.put("shopId", shopId);
            content.put("title", textLine(productName, "16", "#222222", "1"));
            JSONArray description = new JSONArray();
            // The price string is used as given, with no formatting, so a price "59.9" shows as
            // "¥59.9".
            description.put(textLine("¥" + price, "14", "#ff5500", "0"));
            content.put("description", description);
            json.put("customerContent", content);
            return json.toString();
        } catch (JSONException e) {
            SuningLog.e(TAG, "_fun#createProductMsgContent " + e);
            return "";
        }
    }

    /**
     * An appointment card: the shop, date and time of the appointment, with a button to see it.
     */
    public static String createAppointMsgContent(Context context, String shopName, String date, String senderNum,
                                                 String receiverNum, String time) {
        try {
            // Appointment cards are always built with msgType "1", whatever the caller wants.
            JSONObject json = newTemplate(senderNum, receiverNum, "1");
            JSONObject content = new JSONObject();
            content.put("title", textLine("预约成功", "16", "#222222", "1"));
            JSONArray description = new JSONArray();
            description.put(textLine("门店：" + shopName, "14", "#666666", "0"));
            // Date and time are joined with one space into a single line.
            description.put(textLine("时间：" + date + " " + time, "14", "#666666", "0"));
            content.put("description", description);
            JSONObject button = new JSONObject();
            button.put("text", "查看预约");
            button.put("color", "#ff5500");
            // A single button that carries only text and color in the JSON.
            content.put("buttons", new JSONArray().put(button));
            json.put("customerContent", content);
            return json.toString();
        } catch (JSONException e) {
            SuningLog.e(TAG, "_fun#createAppointMsgContent " + e);
            return "";
        }
    }

    private static JSONObject newTemplate(String senderNum, String receiverNum, String msgType) throws JSONException {
        JSONObject json = new JSONObject();
        // A dashless UUID gives 32 hex characters, new for each card; later updates match on this
        // id.
        json.put("id", UUID.randomUUID().toString().replace("-", ""));
        json.put("senderNum", senderNum);
        json.put("receiverNum", receiverNum);
        json.put("msgType", msgType);
        return json;
    }

    private static JSONObject textLine(String text, String size, String color, String bold) throws JSONException {
        JSONObject piece = new JSONObject();
        piece.put("text", text);
        piece.put("size", size);
        piece.put("color", color);
        piece.put("bold", bold);
        JSONObject line = new JSONObject();
        // A line is an object whose "text" is an array of styled pieces. textLine always puts
        // exactly one piece in it.
        line.put("text", new JSONArray().put(piece));
        return line;
    }
}
