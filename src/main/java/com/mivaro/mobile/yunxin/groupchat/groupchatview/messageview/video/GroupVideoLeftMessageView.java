/*
 * Video row for group messages shown on the left side: it uses the left layout, returns true from
 * isServerMsg, and after the shared bind picks the progress bar or play icon from the download
 * state.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.video;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

public class GroupVideoLeftMessageView extends BaseGroupVideoMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupVideoLeftMessageView(Context context) {
        // Delegates with null attributes, so both constructors reach the base through one path.
        this(context, null);
    }

    public GroupVideoLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_video_left_view;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity currentConversation, List<MsgEntity> msgEntityList, int position) {
        if (PatchProxy.proxy(new Object[]{activity, message, currentConversation, msgEntityList, position}, this, changeQuickRedirect, false, 29102, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, message, currentConversation, msgEntityList, position);
        // Runs on every bind, so a recycled row shows the progress bar or play icon for its
        // current message, not the previous one.
        showDownLoadProgressOrPlayIcon();
    }

    @Override
    public boolean isServerMsg() {
        // Left-side rows return true here; the right-side row returns false.
        return true;
    }
}
