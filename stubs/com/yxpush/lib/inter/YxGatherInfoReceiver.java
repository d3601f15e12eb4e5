package com.yxpush.lib.inter;

/**
 * Stand-in for the yxpush SDK (not served): answer to binding a user to the push token.
 */
public interface YxGatherInfoReceiver {
    void onGatherInfoSuccess(String s);

    void onGatherInfoFailure(String s);
}
