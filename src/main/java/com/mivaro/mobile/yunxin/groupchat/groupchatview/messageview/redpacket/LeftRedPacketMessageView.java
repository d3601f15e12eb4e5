/*
 * Left-side red-packet view: it supplies the left layout and reports its messages as server
 * messages, which turns on the base class's avatar long-press handling.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacket;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.R;

public class LeftRedPacketMessageView extends BaseRedPacketMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftRedPacketMessageView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_red_packet_left_view;
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }
}
