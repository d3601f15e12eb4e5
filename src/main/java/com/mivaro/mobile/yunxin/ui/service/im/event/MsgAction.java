/*
 * Lists the actions that key EventNotifier's listener map. A listener registered for an action
 * receives only events whose getAction returns that constant. The notifier looks constants up by
 * identity in a hash map, so their declared order plays no part in dispatch. Adding a constant
 * needs no change in EventNotifier, but events built with it reach only listeners registered for
 * it.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 消息动作
 *
 */
public enum MsgAction {

    /**
     * 处理新消息
     */
    ACTION_IN_NEW_MSG,
    /**
     * 删除会话
     */
    ACTION_DELETE_CONVERSATION,
    /**
     * 接收新推送的消息
     */
    ACTION_IN_NEW_PUSH_MSG,
    /**
     * 出队消息，状态改变
     */
    ACTION_OUT_MSG_STATUS_CHANGED,
    /**
     * 出队排队的消息
     */
    ACTION_IN_QUEUING_MSG,
    /**
     * 图片上传进度
     */
    ACTION_OUT_IMAGE_PROGRESS,

    /**
     * No comment here documents this constant; its meaning lies with the code that builds events
     * with it and the listeners registered for it.
     */
    ACTION_OUT_IMAGE_UPLOAD_COMPLETE,
    /**
     * 创建新会话
     */
    ACTION_IN_CONVERSATION_CREATE,
    /**
     * 会话可用
     */
    ACTION_CONVERSATION_AVAIABLE,
    /**
     * 改变评价状态
     */
    ACTION_EVALUATION_STATUS_CHANGED,
    /**
     * 关闭会话
     */
    ACTION_IN_CONVERSATION_CLOSE,
    /**
     * 群组操作消息
     */
    ACTION_OUT_OP_GROUP,
    /**
     * 商品操作
     */
    ACTION_ROBOT_OP_GOOD,

    /**
     * 已读消息
     */
    ACTION_IN_MSG_READ,
    /**
     * 用户操作
     */
    ACTION_OUT_OP_USER,
    /**
     * 取消会话排队事件
     */
    ACTION_CONVERSATION_CANCEL_QUEUE,
    /**
     * 商品信息比对
     */
    ACTION_COMMODITY_PROJECTION_MSG,

    /**
     * Undocumented here, like the constant below it; as with every constant, only listeners
     * registered for it receive its events.
     */
    ACTION_IN_NEW_SUBSCRIPTION_MSG,

    ACTION_OUT_OP_SUBSCRIPTION,
    /**
     * 已读回执
     */
    ACTION_IN_READ_MSG,
    /**
     * 刷新会话标签
     */
    ACTION_REFRESH_CHAT_LABEL,
    /**
     * 取消消息
     */
    ACTION_CANCEL_MESSAGE,
    /**
     * 下载进度
     */
    ACTION_DOWNLOAD_PROGRESS,
    /**
     * 下载完成
     */
    ACTION_DOWNLOAD_COMPLETE,
    /**
     * 屏蔽字
     */
    ACTION_SENSITIVE,
    /**
     * 机器人的前缀消息
     */
    ACTION_ROBOT_BEFORE,
    /**
     * 作为多事件合并
     */
    ACTION_CHANNEL_AND_CHAT_MSG,
    /**
     * 群会话列表更新
     */
    ACTION_GROUP_CONVERSATION_UPDATE,
    /**
     * 群会话启动聊天
     */
    ACTION_GROUP_START,
    /**
     * 智能识别意图结果
     */
    ACTION_INTENTION_MSG;

    /**
     * Patch hook field of the Robust library, as on the other types in this package; the enum's
     * own code never reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
