/*
 * Carries the red packet rain details for one group. The constructor calls the no-argument base
 * constructor, so it sets no group action and no msgId. Any group action must be set through
 * setGroupMsgAction.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.ui.bean.group.RedPacketRainInfoEntity;

public class YXGroupRedPacketRainEvent extends YXGroupMessageEvent {
    private RedPacketRainInfoEntity redPacketRainInfoEntity;

    public static ChangeQuickRedirect changeQuickRedirect;

    public YXGroupRedPacketRainEvent(String groupId, RedPacketRainInfoEntity redPacketRainInfoEntity) {
        this.setGroupId(groupId);
        this.redPacketRainInfoEntity = redPacketRainInfoEntity;
    }

    /**
     * Returns the entity passed to the constructor or to setRedPacketContent, and the latest call
     * wins.
     */
    public RedPacketRainInfoEntity getRedPacketContent() {
        return redPacketRainInfoEntity;
    }

    public void setRedPacketContent(RedPacketRainInfoEntity redPacketRainInfoEntity) {
        this.redPacketRainInfoEntity = redPacketRainInfoEntity;
    }
}
