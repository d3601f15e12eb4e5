/*
 * Shows an image received from the other side, using layout item_chat_image_left_view. It always
 * displays msgContent1 with the progress fixed at 100. It reports itself as a server message so
 * that loaded images are never rotated.
 */
package com.mivaro.mobile.yunxin.ui.view.message.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

/**
 * Class Note：图片消息，客服发来的
 */
public class ImageLeftMessageView extends BaseImageMessageView {

    public ImageLeftMessageView(Context context) {
        this(context, null);
    }

    public ImageLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_image_left_view;
    }

    @Override
    public void findView() {
        super.findView();
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity conv, List<MsgEntity> msgList, int position) {
        super.showMessage(activity, msg, conv, msgList, position);
        if (mMessage == null || mChatImageView == null) {
            return;
        }
        String message = mMessage.getMsgContent1();
        // Received images have no upload in progress, so the bar is always full.
        mChatImageView.setProgress(100);
        if (!TextUtils.isEmpty(message)) {
            // The tag caches the last bound value, so rebinding the same message does not reload
            // the image.
            if (mChatImageView.getTag() == null || !message.equals(mChatImageView.getTag().toString())) {
                if (context != null) {
                    loadImage(mChatImageView, message);
                }
            }
        } else {
            // With no content, the placeholder is shown and no load is made.
            mChatImageView.setImageResource(R.drawable.default_background_small);
        }
        // The tag is stored even when empty, so any later non-empty value differs and triggers a
        // load.
        mChatImageView.setTag(message);
    }

    @Override
    public boolean isServerMsg() {
        // true makes readPictureDegree return 0 for these rows.
        return true;
    }
}
