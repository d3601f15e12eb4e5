/*
 * Forwards group-chat UI actions to the attached group chat view, and sends group requests that
 * need no view. Each view-bound method first checks isViewAttached and silently drops the call
 * when no view is attached. getGroupView casts mView to the group view type, which holds as long
 * as mView keeps the view given to the constructor. sendMsgReadPacket delegates to the shared
 * YXGroupChatMsgHelper singleton, and uploadOpenGroup starts a network task; neither checks for a
 * view.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview;

import android.content.Context;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.UploadOpenGroupTask;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain.RedPacketRainEntity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

public class YXGroupChatPresenter extends YXChatPresenter {

    public YXGroupChatPresenter(IBaseGroupChatView baseView) {
        super(baseView);

    }

    public IBaseGroupChatView getGroupView() {
        return (IBaseGroupChatView) mView;
    }

    public void at(GroupMemberEntity entity) {
        if (!isViewAttached()) return;
        getGroupView().at(entity);
    }

    public void forceDelete(MsgEntity msg) {
        if (!isViewAttached()) return;
        getGroupView().forceDelete(msg);
    }

    public void sendMsgReadPacket(String conversationId, long msgSeq, String packetId) {
        YXGroupChatMsgHelper.getInstance().sendMsgReadPacket(conversationId, msgSeq, packetId);
    }

    /**
     * A new task is built on every call and given the conversation id before execute, because the
     * request parameters are read from the task's fields.
     */
    public void uploadOpenGroup(Context context, String conversationId) {
        UploadOpenGroupTask task = new UploadOpenGroupTask(context);
        task.setParams(conversationId);
        task.execute();
    }

    public void jumpGroupMemberDetail(GroupMemberEntity entity) {
        if (!isViewAttached()) return;
        getGroupView().jumpGroupMemberDetailView(entity);
    }

    public void addRedPacketOpenKey(String rainId, String redPacketOpenKey) {
        if (!isViewAttached()) return;
        getGroupView().addRedPacketOpenKey(rainId, redPacketOpenKey);
    }

    public void jumpRedPacketRain(RedPacketRainEntity entity) {
        if (!isViewAttached()) return;
        getGroupView().jumpRedPacketRain(entity);
    }

    /**
     * Reaches the view's refreshRedPacketRain, so callers use this when a rain has ended.
     */
    public void refreshRedPacketRainEnd(String rainId, String groupId) {
        if (!isViewAttached()) return;
        getGroupView().refreshRedPacketRain(rainId, groupId);
    }
}
