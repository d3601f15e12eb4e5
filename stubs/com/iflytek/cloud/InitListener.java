package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK (not served): told the outcome of creating a recognizer
 * (0 = ready, otherwise an error code).
 */
public interface InitListener {
    void onInit(int code);
}
