/*
 * Static helpers for the JSON text sent over the socket. They build packets with sid, op, seq and
 * body fields, build acknowledgements that carry a msgId, and decide which incoming texts go on to
 * parsing.
 */
package com.mivaro.snlive.chat.b;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/** 消息创建 */
public class MessageBuilder {
    public static ChangeQuickRedirect patchRedirect;

  /**
   * 创建ping消息json
   *
   * @return json
   */
  public static String buildPacket(boolean ping) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(ping ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 40239, new Class[]{boolean.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("sid", 0);
      // Example: buildPacket(true) gives sid 0, op 2, seq 0 and an empty body object;
      // buildPacket(false) gives op 1.
      jsonObject.put("op", ping ? 2 : 1);
      jsonObject.put("seq", 0);
      jsonObject.put("body", new JSONObject());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }

  /**
   * 消息是否可用
   *
   * @param message 消息内容
   * @return true 可用 false 不可用
   */
  static boolean isValidMessage(String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, patchRedirect, true, 40240, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
    if (TextUtils.isEmpty(message)) {
      return false;
    }
    String msg = message.trim();
    // After trimming, the text is rejected if it is the quoted-space literal, if it is empty, or
    // if it contains all three substrings op, seq and body. Matching is by substring, so any text
    // containing those three words anywhere is dropped, including packets shaped like the ones
    // built here.
    return !(msg.equals("\" \"")
        || TextUtils.isEmpty(msg)
        || (msg.contains("op") && msg.contains("seq") && msg.contains("body")));
  }

  /**
   * 回复ACK消息
   *
   * @param msgId 消息ID
   * @return ACK content
   */
  static String buildAckMessage(String msgId) throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgId}, null, patchRedirect, true, 40241, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
    // Example: msgId "42" gives sid 0, op 6, seq 0 and body {msgId: "42"}. Unlike buildPacket,
    // this method lets a JSONException reach the caller.
    JSONObject json = new JSONObject();
    json.put("sid", 0);
    json.put("op", 6);
    json.put("seq", 0);
    JSONObject body = new JSONObject();
    body.put("msgId", msgId);
    json.put("body", body);
    return json.toString();
  }
}
