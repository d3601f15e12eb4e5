/*
 * Single-method callback that receives one message as a string.
 */
package com.mivaro.snlive.chat;

public interface MsgCallback {
    void onMessage(String message);
}
