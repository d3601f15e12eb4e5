package com.zalnera.feedback;

/**
 * Result of a feedback (log) upload: the server's status code, or the failure message.
 */
public interface FeedBackListener {
    void onSuccess(int code);

    void onFail(String message);
}
