/*
 * Rewrites a ParseData for the message type that getMsgType reports.
 */
package com.mivaro.snlive.chat.parse;

public interface MsgConverter {
    ParseData convert(ParseData parseData);

    String getMsgType();
}
