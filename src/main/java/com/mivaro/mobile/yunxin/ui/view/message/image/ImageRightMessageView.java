/*
 * Shows an image the user sent, using layout item_chat_image_right_view. It prefers the local file
 * in msgContent and shows upload progress while the status is 1. It falls back to msgContent1 when
 * the file is empty or missing. It reports itself as a non-server message, so local pictures can
 * be rotated by their stored degree.
 */
package com.mivaro.mobile.yunxin.ui.view.message.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;

import java.util.List;

/**
 * Class Note：图片聊天记录
 */
public class ImageRightMessageView extends BaseImageMessageView {

    public ImageRightMessageView(Context context) {
        this(context, null);
    }

    public ImageRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_image_right_view;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity conv, List<MsgEntity> msgList, int position) {
        super.showMessage(activity, msg, conv, msgList, position);
        if (mMessage == null || mChatImageView == null) {
            return;
        }
        String message = mMessage.getMsgContent();
        int progress = mMessage.getProgress();
        // Only status 1 shows the stored progress. Example: status 1 with progress 40 shows 40,
        // while status 2 shows 100.
        if (mMessage.getMsgStatus() != 1) {
            progress = 100;
        }
        mChatImageView.setProgress(progress);
        // A missing or empty local file forces full progress, even during status 1, and switches
        // to the remote content.
        if (TextUtils.isEmpty(message) || !BitmapUtils.fileIsExists(message)) {
            mChatImageView.setProgress(100);
            message = mMessage.getMsgContent1();
        }
        if (!TextUtils.isEmpty(message)) {
            // Switching from a local path to the remote URL counts as a change, so the image
            // reloads.
            if (mChatImageView.getTag() == null || !message.equals(mChatImageView.getTag().toString())) {
                if (context != null) {
                    loadImage(mChatImageView, message);
                }
            }
        } else {
            mChatImageView.setImageResource(R.drawable.default_background_small);
        }
        // The tag holds whichever value was chosen, which viewPics later compares against
        // msgContent.
        mChatImageView.setTag(message);
    }

    @Override
    public boolean isServerMsg() {
        // false lets readPictureDegree rotate existing local files.
        return false;
    }
}
