/*
 * Shows a sent video message with the right-side layout and reports isServerMsg as false. While
 * the message status is 1, the progress bar reflects the message's progress. Any other status uses
 * the same download-or-play-icon logic as a received message.
 */
package com.mivaro.mobile.yunxin.ui.view.message.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

public class VideoRightMessageView extends BaseVideoMessageView {

    public VideoRightMessageView(Context context) {
        this(context, null);
    }

    public VideoRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_video_right_view;
    }

    @Override
    public void findView() {
        super.findView();
    }

    @Override
    public boolean isServerMsg() {
        return false;
    }

    @Override
    public void showMessage(SuningBaseActivity mActivity, MsgEntity message, ConversationEntity conversation, List<MsgEntity> showMessages, int pos) {
        super.showMessage(mActivity, message, conversation, showMessages, pos);

        // Returns early when no message is bound, because the steps below read mMessage directly.
        if (mMessage == null) {
            return;
        }

        // 上传过程中的视频消息
        if (mMessage.getMsgStatus() == 1) {
            ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
            ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
            mDownloadProgress.setProgress(mMessage.getMsgStatus() == 1 ? mMessage.getProgress() : 100);
            // Once the bar reads 100, for example when status is still 1 but progress has reached
            // 100, the view switches back to the play icon.
            if (mDownloadProgress.getProgress() == 100) { // 已上传完成
                ViewUtils.setViewVisibility(mDownloadProgress, View.GONE);
                ViewUtils.setViewVisibility(mVideoPlayIcon, View.VISIBLE);
            }
        } else {
            showDownLoadProgressOrPlayIcon();
        }
    }

}
