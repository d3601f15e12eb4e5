/*
 * Handles the 0406 answer to a message-list pull. Each item is built with
 * YXGroupBusiness.buildGroupMsg, forced into the packet's group, marked outgoing and read when the
 * user sent it, and saved through saveReceivedGroupMsg. The local sections are then updated with
 * the whole batch, and the group chat is told which version range to load.
 */
package com.mivaro.mobile.yunxin.groupchat.business.msgbiz;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.business.BaseYXGroupBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 拉取群消息列表（0406）的响应：一段版本内的群消息入库，更新本地分段，并通知群聊页面加载这一段
 */
public class YXGroupMessageListBusiness extends BaseYXGroupBusiness {

    private static final String TAG = "YXGroupMessageListBusiness";

    public YXGroupMessageListBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0406";
    }

    @Override
    public void response(Map<String, ?> body) {
        String groupId = getValue(body, "groupId");
        List<Map<String, ?>> list = getValue(body, "list");
        // Without a group or a list, nothing is saved or notified.
        if (TextUtils.isEmpty(groupId) || list == null) {
            SuningLog.w(TAG, "_fun#response:no group or no list");
            return;
        }
        List<MsgEntity> msgs = new ArrayList<>();
        long startVersion = parse(getValue(body, "startMsgSeq"));
        long endVersion = parse(getValue(body, "endMsgSeq"));
        for (Map<String, ?> item : list) {
            MsgEntity msg = YXGroupBusiness.buildGroupMsg(item, getCustomerUserId((String) item.get("userId")),
                    (String) item.get("userAppCode"), (String) item.get("time"));
            msg.setGroupId(groupId);
            msg.setContactNo(groupId);
            if (getUserId().equals(msg.getFrom())) {
                msg.setMsgDirect(0);
                msg.setReadState(1);
            }
            msgs.add(msg);
            // A start of 0 or less takes the first item's version, and after that the minimum.
            // With startMsgSeq missing and items 105 then 103, start becomes 105 and then 103, and
            // end becomes max(0, 105) = 105.
            startVersion = startVersion <= 0 ? msg.getMsgVersion() : Math.min(startVersion, msg.getMsgVersion());
            endVersion = Math.max(endVersion, msg.getMsgVersion());
            // Its result is ignored, so items that were already stored still stay in msgs and in
            // the version range.
            YXGroupBusiness.saveReceivedGroupMsg(context, msg, getUserId(), item);
        }
        YXGroupChatMsgHelper.getInstance().updateSectionWhenReceiveMsg(context, msgs, groupId);
        YXGroupChatMsgHelper.notifyGroupChatNewMsgList(groupId, startVersion, endVersion);
        YXGroupChatMsgHelper.notifyNewsListRefresh(groupId, "1");
    }

    /**
     * Numbers are truncated and other values are parsed as text; null or unparsable text gives 0.
     */
    private static long parse(Object value) {
        try {
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            return value == null ? 0 : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
