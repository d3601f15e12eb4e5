package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK (not served): the listener of a dictation session. The app
 * calls none of its members.
 */
public interface RecognizerListener {
}
