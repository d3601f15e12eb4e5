/*
 * Received-message form of the article card: it supplies the incoming layout and reports every
 * message as a server message, so the parent's getMenuItems always takes the received branch and
 * adds the manager entry for managers.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.softshare;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.R;

/**
 * [接收到的文图信息 ]
 */

public class LeftPicAndTextMessageView extends BasePicAndTextMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftPicAndTextMessageView(Context context) {
        super(context);
    }

    public LeftPicAndTextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_pic_text_left_view;
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }


}
