/*
 * Left-side red packet rain card: it supplies the left layout, reports every message as a server
 * message so avatar long-press acts, and offers no menu items.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.R;

public class LeftRedPacketRainView extends BaseRedPacketRainView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftRedPacketRainView(Context context) {
        this(context, null);
    }

    public LeftRedPacketRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public int getLayoutId() {
        return R.layout.left_rad_packet_rain;

    }

    @Override
    public boolean isServerMsg() {
        return true;
    }


    @Override
    public int[] getMenuItems() {
        // Returns null even when a message is bound, so this side never shows the menu item that
        // the base class offers.
        return null;
    }

}
