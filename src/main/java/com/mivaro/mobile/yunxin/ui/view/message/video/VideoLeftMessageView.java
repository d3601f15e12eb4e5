/*
 * Shows a received video message with the left-side layout and reports isServerMsg as true. After
 * the base class binds the message, it always refreshes whether the download progress or the play
 * icon is shown.
 */
package com.mivaro.mobile.yunxin.ui.view.message.video;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

/**
 * 接收到的视频消息视图
 */
public class VideoLeftMessageView extends BaseVideoMessageView {

    public VideoLeftMessageView(Context context) {
        this(context, null);
    }

    public VideoLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_video_left_view;
    }

    @Override
    public void findView() {
        super.findView();
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }

    @Override
    public void showMessage(SuningBaseActivity mActivity, MsgEntity message, ConversationEntity conversation, List<MsgEntity> showMessages, int pos) {
        super.showMessage(mActivity, message, conversation, showMessages, pos);
        // Has to run after super.showMessage, which sets the mMessage that this call reads.
        showDownLoadProgressOrPlayIcon();
    }
}
