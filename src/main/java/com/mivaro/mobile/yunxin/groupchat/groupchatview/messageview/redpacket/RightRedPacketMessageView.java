/*
 * Right-side red packet message row that gives BaseRedPacketMessageView its right-hand layout and
 * reports the message as not coming from the server.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacket;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.R;

public class RightRedPacketMessageView extends BaseRedPacketMessageView {

    public static ChangeQuickRedirect changeQuickRedirect;


    public RightRedPacketMessageView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_red_packet_right_view;
    }

    @Override
    public boolean isServerMsg() {
        // Fixed to false for every message this row shows.
        return false;
    }

}
