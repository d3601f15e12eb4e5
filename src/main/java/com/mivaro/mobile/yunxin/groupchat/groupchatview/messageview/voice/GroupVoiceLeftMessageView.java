/*
 * Renders a group voice message received from another member: an unread dot, the sender's name and
 * role, and the sender's avatar. showMessage resolves the sender from the group member map into
 * mMessageFrom. The avatar click and long-click handlers then pass on that value, which is null
 * until a lookup succeeds. Starting playback marks the message read in its JSON content, hides the
 * dot, and writes the content back to the group message table and to the conversation's last
 * message before the base class plays it.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.voice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.YXGroupChatPresenter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.List;

public class GroupVoiceLeftMessageView extends BaseGroupVoiceMessageView {

    /**
     * Unread marker; it is bound in findView and hidden once the message's read flag is "1".
     */
    protected ImageView mItemVoiceRedPoint;
    private GroupMemberEntity mMessageFrom;
    private TextView mTvName;
    private TextView mTvRole;

    public GroupVoiceLeftMessageView(Context context) {
        this(context, null);
    }

    public GroupVoiceLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_voice_left_view;
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }

    @Override
    public void onAvatarClick() {
        if (mBaseView != null) {
            mBaseView.onAvatarClick(mMessageFrom);
        }
    }

    @Override
    public void onAvatarLongClick() {
        // The long press inserts a mention only under a group chat presenter; with any other
        // presenter it does nothing.
        if (mPresenter != null && mPresenter instanceof YXGroupChatPresenter) {
            ((YXGroupChatPresenter)mPresenter).at(mMessageFrom);
        }
    }

    @Override
    public void findView() {
        super.findView();
        mItemVoiceRedPoint = (ImageView) findViewById(R.id.item_voice_red_point);
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity conversation, List<MsgEntity> data, int position) {
        super.showMessage(activity, msgEntity, conversation, data, position);
        // The check runs after super so the base has bound mMessage and mActivity; a missing dot
        // view also skips the name and avatar rendering below.
        if (mItemVoiceRedPoint == null || mMessage == null || mActivity == null) {
            return;
        }
        String isReadStr = MessageUtils.getVoiceMsgIsRead(msgEntity.getMsgContent());
        // The dot is hidden only when the read flag equals "1"; an empty, missing or other value
        // leaves it visible.
        if (!TextUtils.isEmpty(isReadStr) && String.valueOf(1).equals(isReadStr)) {
            ViewUtils.setViewVisibility(mItemVoiceRedPoint, View.GONE);
        } else {
            ViewUtils.setViewVisibility(mItemVoiceRedPoint, View.VISIBLE);
        }


        if (mGroupMembers != null && !mGroupMembers.isEmpty() && mBaseView != null) {
            // The key is built from the sender id and app code, the same way the member map is
            // keyed.
            String memberKey = mBaseView.createMemberKey(mMessage.getFrom(), mMessage.getAppCode());
            mMessageFrom = mGroupMembers.get(memberKey);
            mBaseView.showGroupLeftName(mMessageFrom, mTvName, mTvRole);
            if (mMessageFrom != null) {
                try {
                    boolean showUserPicSwitch = YunxinPreferenceUtil.getShowUserPicSwitch(context);
                    // With the picture switch off, a fixed drawable replaces the member's
                    // portrait.
                    if(showUserPicSwitch){
                        Meteor.with(context).loadImage(mMessageFrom.getGroupMemberPortraitUrl(), mHeaderView, getDefaultHeaderRes());
                    }else {
                        mHeaderView.setImageResource(com.mivaro.mobile.yunxin.R.drawable.couhe_h);
                    }
                } catch (Exception e) {
                    // Any failure while loading falls back to the default header, which is the
                    // helper's default because mBaseView was just set by the base bind.
                    mHeaderView.setImageResource(getDefaultHeaderRes());
                }
            } else {
                mHeaderView.setImageResource(getDefaultHeaderRes());
            }
        } else {
            // Without member data, the name is cleared and the role hidden; the header image is
            // left as it was.
            mTvName.setText("");
            mTvRole.setVisibility(GONE);
        }
    }

    @Override
    public void startPlayVoice() {
        if (mItemVoiceRedPoint == null || mMessage == null || context == null) {
            return;
        }
        try {
            String itemVisible = MessageUtils.getVoiceMsgReadState(mMessage);
            // The content is rewritten only while the stored state is not "1", so a second play
            // leaves the JSON unchanged.
            if (!String.valueOf(1).equals(itemVisible)) {
                MessageUtils.setJsonMsgContent(mMessage, "isRead", String.valueOf(1));
                ViewUtils.setViewVisibility(mItemVoiceRedPoint, View.GONE);
            }
            // Both database writes run on every play, even when the message was already read.
            YXGroupChatDataBaseManager.updateGroupMessageContent(context, mMessage, mMessage.getMsgContent());
            DataBaseManager.updatePointConversationLastMsgContentByMsgId(context, mMessage.getMsgContent(), mMessage.getMsgId());
            // Playback starts only after the writes; an exception in any earlier step is swallowed
            // and the voice is not played.
            super.startPlayVoice();
        } catch (Exception e) {
        }
    }
}
