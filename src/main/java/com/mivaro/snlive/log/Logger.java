package com.mivaro.snlive.log;

/**
 * Receives the messaging components' log lines; LogSubject is the implementation they are given.
 */
public interface Logger {
    void publish(String tag, String message);
}
