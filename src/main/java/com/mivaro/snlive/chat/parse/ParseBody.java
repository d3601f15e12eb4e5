/*
 * Unwraps a message JSON object using a receipt, and reads the message type from the unwrapped
 * object.
 */
package com.mivaro.snlive.chat.parse;

import org.json.JSONObject;

public interface ParseBody {
    JSONObject parseBody(JSONObject jsonObject, ParseReceipt parseReceipt) throws Exception;

    String parseType(JSONObject jsonObject) throws Exception;
}
