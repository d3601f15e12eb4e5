/*
 * Shows the user's own group image bubble: isServerMsg returns false, so the base menu may offer
 * the cancel option and a long press on the avatar is ignored. showMessage prefers the local file
 * path in getMsgContent and falls back to getMsgContent1 when that path is empty or the file does
 * not exist. The view's tag remembers the source last loaded, so an unchanged source is not loaded
 * again.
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
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;

import java.util.List;

public class GroupImageRightMessageView extends BaseGroupImageMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public GroupImageRightMessageView(Context context) {
        super(context);
    }

    public GroupImageRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity curConversation, List<MsgEntity> messageList, int firstVisiblePosition) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, curConversation, messageList, new Integer(firstVisiblePosition)}, this, changeQuickRedirect, false, 28949, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgEntity, curConversation, messageList, firstVisiblePosition);
        if (mMessage != null && mChatImageView != null) {
            String msgContent = mMessage.getMsgContent();
            int progress = mMessage.getProgress();
            // The message's progress is shown only while its status is 1; any other status shows
            // 100. Example: status 1 with progress 40 shows 40, while status 2 shows 100.
            mChatImageView.setProgress(mMessage.getMsgStatus() != 1 ? 100 : progress);
            // When the fallback is used, progress is forced to 100 even if the status is 1,
            // because the local file is missing or the path is empty.
            if (TextUtils.isEmpty(msgContent) || !BitmapUtils.fileIsExists(msgContent)) {
                mChatImageView.setProgress(100);
                msgContent = mMessage.getMsgContent1();
            }
            if (!TextUtils.isEmpty(msgContent)) {
                // Loads only when the source differs from the tag left by the previous bind of
                // this view.
                if (mChatImageView.getTag() == null || !msgContent.equals(mChatImageView.getTag().toString())) {
                    if (context != null) {
                        loadImage(mChatImageView, msgContent);
                    }
                }
            } else {
                // When both sources are empty, the small default background is shown and the empty
                // value is stored as the tag.
                mChatImageView.setImageResource(R.drawable.default_background_small);
            }
            mChatImageView.setTag(msgContent);
        }
    }

    @Override
    public int getLayoutId() {
        return com.mivaro.mobile.yunxin.groupchat.R.layout.item_chat_group_image_right_view;
    }

    @Override
    public boolean isServerMsg() {
        return false;
    }
}
