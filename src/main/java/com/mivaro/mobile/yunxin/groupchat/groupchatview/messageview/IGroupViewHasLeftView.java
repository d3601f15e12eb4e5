package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview;

import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

/**
 * 群消息中显示发送者（名字、身份、头像）的消息视图
 */
public interface IGroupViewHasLeftView {

    /**
     * 显示发送者的名字和头像
     *
     * @return 发送者的群成员实体，没有时为 null
     */
    GroupMemberEntity handleNameAndAvatar(MsgEntity entity, TextView userName, TextView groupRole, ImageView headView);

    /**
     * 点击发送者头像
     */
    void executeClickAvatar(GroupMemberEntity member);

    /**
     * 长按发送者头像（@ 该成员）
     */
    void executeLongClickAvatar(GroupMemberEntity member);
}
