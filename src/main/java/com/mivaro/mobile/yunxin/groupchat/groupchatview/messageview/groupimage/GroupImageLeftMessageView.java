/*
 * Shows a received group image bubble: isServerMsg returns true, and the image is loaded from the
 * message's getMsgContent1 value into the layout for the left side. After the base class binds the
 * sender's name and avatar, showMessage sets the progress to 100 and loads the image only when its
 * source differs from the one remembered in the image view's tag. showHeaderImageView is
 * overridden as empty, so this view does nothing when it is called.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

public class GroupImageLeftMessageView extends BaseGroupImageMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupImageLeftMessageView(Context context) {
        super(context);
    }

    public GroupImageLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity curConversation, List<MsgEntity> messageList, int firstVisiblePosition) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, curConversation, messageList, new Integer(firstVisiblePosition)}, this, changeQuickRedirect, false, 28948, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgEntity, curConversation, messageList, firstVisiblePosition);
        if (mMessage != null && mChatImageView != null) {
            String msgContent1 = mMessage.getMsgContent1();
            // The progress is set to 100 whatever the message status is.
            mChatImageView.setProgress(100);
            if (!TextUtils.isEmpty(msgContent1)) {
                // The tag holds the last source applied to this view, so rebinding the same
                // message skips the reload. Example: tag "a" with content "a" loads nothing, while
                // content "b" loads.
                if (mChatImageView.getTag() == null || !msgContent1.equals(mChatImageView.getTag().toString())) {
                    if (context != null) {
                        loadImage(mChatImageView, msgContent1);
                    }
                }
            } else {
                // An empty source shows the small default background, and the tag then records
                // that empty value, so a later bind with a real source will load.
                mChatImageView.setImageResource(R.drawable.default_background_small);
            }
            mChatImageView.setTag(msgContent1);
        }
    }


    @Override
    public int getLayoutId() {
        return com.mivaro.mobile.yunxin.groupchat.R.layout.item_chat_group_image_left_view;
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }

    @Override
    public void showHeaderImageView(SuningBaseActivity activity, MsgEntity msgEntity) {
    }
}
