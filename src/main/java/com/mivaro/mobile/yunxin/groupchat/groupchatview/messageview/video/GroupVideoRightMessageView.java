/*
 * Video row for group messages shown on the right side: it uses the right layout and returns false
 * from isServerMsg. Its showMessage first checks the message status: status 1 shows the progress
 * bar with the message's progress until it reaches 100, and any other status falls back to the
 * shared download check.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

public class GroupVideoRightMessageView extends BaseGroupVideoMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupVideoRightMessageView(Context context) {
        this(context, null);
    }

    public GroupVideoRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_video_right_view;
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Adds nothing to the base findView, so the views and listeners are the same as on the
        // left side.
        super.findView();
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity currentConversation, List<MsgEntity> msgEntityList, int position) {
        if (PatchProxy.proxy(new Object[]{activity, message, currentConversation, msgEntityList, position}, this, changeQuickRedirect, false, 29104, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, message, currentConversation, msgEntityList, position);
        if (mMessage == null) {
            return;
        }

        // Status 1 shows the bar with the message's stored progress and hides the play icon.
        if (mMessage.getMsgStatus() == 1) {
            ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
            ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
            mDownloadProgress.setProgress(mMessage.getMsgStatus() == 1 ? mMessage.getProgress() : 100);
            // At 100 the bar is hidden and the icon shown again. Example: progress 40 leaves the
            // bar at 40, progress 100 shows the play icon.
            if (mDownloadProgress.getProgress() == 100) {
                ViewUtils.setViewVisibility(mDownloadProgress, View.GONE);
                ViewUtils.setViewVisibility(mVideoPlayIcon, View.VISIBLE);
            }
        } else {
            // Every other status uses the base choice between an active download and the play
            // icon.
            showDownLoadProgressOrPlayIcon();
        }
    }

    @Override
    public boolean isServerMsg() {
        // False marks this right-side row, unlike the left-side row, which returns true.
        return false;
    }
}
