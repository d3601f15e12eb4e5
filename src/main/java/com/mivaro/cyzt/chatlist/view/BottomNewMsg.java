package com.mivaro.cyzt.chatlist.view;

/**
 * The "new messages below" bar of a chat list.
 */
public class BottomNewMsg {

    /**
     * Told when the bar is to be shown.
     */
    public interface ShowBottomMsgListener {
    }
}
