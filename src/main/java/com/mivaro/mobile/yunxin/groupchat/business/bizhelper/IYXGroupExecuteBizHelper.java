package com.mivaro.mobile.yunxin.groupchat.business.bizhelper;

import android.content.Context;

/**
 * What follows the server's answer to a group operation packet (recall, force delete), by its
 * outcome.
 */
public interface IYXGroupExecuteBizHelper {

    void executeMsgSuccess(Context context, String msgId);

    void executeMsgFailure(String msgId, String error);
}
