/*
 * Group chat view contract that extends the base chat view with member @-mentions, admin force
 * delete, opening a member's detail page, and red packet rain handling.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain.RedPacketRainEntity;
import com.mivaro.mobile.yunxin.ui.base.YXChatContract;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

/**
 * 群聊页面：在聊天页面之上，处理 @ 成员、强制删除、成员资料和红包雨
 */
public interface IBaseGroupChatView extends YXChatContract.BaseChatView {

    void at(GroupMemberEntity memberEntity);

    /**
     * Takes the whole entity to remove, not only its id.
     */
    void forceDelete(MsgEntity entity);

    void jumpGroupMemberDetailView(GroupMemberEntity memberEntity);

    void addRedPacketOpenKey(String msgId, String id);

    void jumpRedPacketRain(RedPacketRainEntity redPacketRainEntity);

    void refreshRedPacketRain(String activityCode, String timePeriodCode);
}
