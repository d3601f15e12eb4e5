/*
 * Text view for the user's own messages. Because isServerMsg is always false, its menu offers
 * cancel when MessageUtils allows it and its avatar long-press does nothing. It uses
 * item_chat_group_text_right_view.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.R;

public class GroupTextRightMessageView extends BaseGroupTextMessageView{
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupTextRightMessageView(Context context) {
        this(context,null);
    }

    public GroupTextRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isServerMsg() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_text_right_view;
    }
}
