package com.mivaro.cyzt.chatlist.view;

/**
 * 表示聊天项拥有优先级
 */
public interface PriorityChatItem {
    /**
     * 获取聊天项的优先级
     *
     * @return 优先级
     */
    int getPriority();

    /**
     * 此聊天项是否需要立即被显示
     *
     * @return true:立即显示，false：走正常流程
     */
    boolean isInstant();
}
