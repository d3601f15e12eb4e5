/*
 * Receives the averaged messages-per-second rate and the pending queue length.
 */
package com.mivaro.snlive.chat.parse;

public interface ParseLogger {
    void onParseSpeed(int speed);

    void onQueueSize(int size);
}
