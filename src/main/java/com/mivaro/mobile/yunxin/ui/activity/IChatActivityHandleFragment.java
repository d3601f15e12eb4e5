package com.mivaro.mobile.yunxin.ui.activity;

import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;

/**
 * Implemented by the chat screens that switch between the chat and the channel-choosing
 * fragments.
 */
public interface IChatActivityHandleFragment {
    void showChatFragment();

    void showSelectChannelFragment();

    YunxinBaseFragment getCurrentFragment();
}
