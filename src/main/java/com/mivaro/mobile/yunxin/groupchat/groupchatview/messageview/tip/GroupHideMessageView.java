/*
 * Displays a group pass-through message with its own layout and adds no binding beyond the base
 * showMessage, so everything the layout shows is set up by the base class. It reports every
 * message as not coming from the server, which the base class can use wherever it checks
 * isServerMsg.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.tip;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.message.BaseMessageView;

import java.util.List;

/**
 * 群聊透传消息视图
 */
public class GroupHideMessageView extends BaseMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupHideMessageView(Context context) {
        this(context, null);
    }

    public GroupHideMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_hide_view;
    }

    @Override
    public void showMessage(SuningBaseActivity context, MsgEntity message, ConversationEntity conversationEntity, List<MsgEntity> messages, int index) {
        if (PatchProxy.proxy(new Object[]{context, message, conversationEntity, messages, index}, this, changeQuickRedirect, false, 29085, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only base rendering runs here; the message content is never read or rewritten by this
        // view.
        super.showMessage(context, message, conversationEntity, messages, index);

    }

    @Override
    public boolean isServerMsg() {
        return false;
    }
}
