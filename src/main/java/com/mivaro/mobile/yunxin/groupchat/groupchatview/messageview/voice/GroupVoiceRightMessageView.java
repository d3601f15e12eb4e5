/*
 * Renders the current user's own group voice messages with the right-side layout. Because
 * isServerMsg returns false, the inherited menu offers the own-message codes, including 2 when
 * cancel is allowed, and never the manager-only 5.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.voice;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

public class GroupVoiceRightMessageView extends BaseGroupVoiceMessageView {

    public GroupVoiceRightMessageView(Context context) {
        super(context, null);
    }

    public GroupVoiceRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_chat_voice_right_view;
    }

    @Override
    public boolean isServerMsg() {
        return false;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity conversation, List<MsgEntity> data, int position) {
        super.showMessage(activity, msgEntity, conversation, data, position);
    }

}
