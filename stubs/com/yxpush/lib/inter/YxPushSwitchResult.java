package com.yxpush.lib.inter;

/**
 * Stand-in for the yxpush SDK (not served): answer to a push switch change.
 */
public interface YxPushSwitchResult {
    void onSwitchSuccess(String s);

    void onSwitchFailure(String s);
}
