/*
 * Callback that reports the position of a long-pressed item inside a card.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard;

/**
 * 卡片内 item 的长按回调
 */
public interface OnChatViewLongClickListener {

    void onLongClicked(int positon);
}
