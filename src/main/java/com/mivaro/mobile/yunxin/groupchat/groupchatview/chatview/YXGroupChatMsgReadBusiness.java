/*
 * Handles the server's reply to a group read packet. On a retCode of "1000" it saves msgSeq as the
 * group's read version in the group chat database. Other codes are ignored.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview;

import android.content.Context;

import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.business.BaseYXGroupBusiness;

import java.util.Map;

/**
 * 群消息已读
 */

public class YXGroupChatMsgReadBusiness extends BaseYXGroupBusiness{

    private static final String TAG = "YXGroupChatMsgReadBusiness";
    public YXGroupChatMsgReadBusiness(Context context) {
        super(context);
    }
    @Override
    public void response(Map<String, ?> bodyMap) {
        handlePacket(bodyMap);
    }

    private void handlePacket(Map<String, ?> bodyMap) {
        Object retCode = getValue(bodyMap, "retCode"); //成功响应retCode=1000
        // Only a string value of "1000" matches; the equals check does not convert numbers.
        if ("1000".equals(retCode)){
            String groupId = (String) getValue(bodyMap, "groupId");
            String msgSeq = (String) getValue(bodyMap, "msgSeq");
            YXGroupChatDataBaseManager.updateGroupMsgReadVersion(context,groupId,msgSeq);
        }
    }

    @Override
    public String getBizType() {
        // Business type this handler is registered under for incoming packets.
        return "0403";
    }
}
