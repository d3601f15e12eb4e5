package com.mivaro.cyzt.chatlist.view;

import com.mivaro.cyzt.chatlist.model.ChatMsgItem;
import com.mivaro.cyzt.chatlist.model.ChatRoomInfo;

/**
 * Chat list view whose items carry a payload of type T; the binders that draw each item come from
 * the ChatItemProvider set here.
 */
public interface ChatView<T> {
    /**
     * 添加聊天项
     *
     * @param item
     */
    void addItem(ChatMsgItem<T> item);

    /**
     * 清空所有聊天项
     */
    void clear();

    /**
     * 暂停
     */
    void pause();

    /**
     * 恢复
     */
    void resume();

    /**
     * 设置房间信息
     *
     * @param chatRoomInfo
     */
    void setChatRoomInfo(ChatRoomInfo chatRoomInfo);

    /**
     * 设置显示底部新消息框
     *
     * @param showBottomMsg
     */
    void setShowBottomMsgListener(BottomNewMsg.ShowBottomMsgListener showBottomMsg);

    /**
     * 设置ChatItemProvider
     *
     * @param itemProvider chat item提供者
     */
    void setChatItemProvider(ChatItemProvider itemProvider);

}
