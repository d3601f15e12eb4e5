/*
 * Text view for others' messages. Because isServerMsg is always true, its menu follows the manager
 * check and its avatar long-press triggers the @ action. It uses item_chat_group_text_left_view.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.R;

public class GroupTextLeftMessageView extends BaseGroupTextMessageView{
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupTextLeftMessageView(Context context) {
        this(context,null);
    }

    public GroupTextLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_text_left_view;
    }
}
