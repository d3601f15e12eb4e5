/*
 * Base for group-chat status message views. On top of BaseStateMessageView it adds member lookup,
 * display of the sender's name and avatar, and the avatar and message actions. Each showMessage
 * call lets the superclass bind the message first, then builds a fresh BaseGroupMessageView from
 * the inherited presenter and context. Every execute method delegates to that helper, using the
 * inherited message, list, conversation and activity. The member map and current member are
 * injected through the interface setters and read when names and avatars are drawn. Until
 * showMessage runs the helper is null, and the execute methods do nothing.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.List;
import java.util.Map;

public abstract class BaseGroupStateMessageView extends BaseStateMessageView implements IGroupViewHasLeftView, IGroupViewHoldsMember {
    /**
     * 群成员
     */
    protected Map<String, GroupMemberEntity> mGroupMembers;
    /**
     * 基础群操作实现类
     */
    protected BaseGroupMessageView mBaseView;
    /**
     * 当前用户成员
     */
    protected GroupMemberEntity currentMember;

    /**
     * Only forwards to the superclass constructor. Group state is set later by showMessage and the
     * setters.
     */
    public BaseGroupStateMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示消息
     *
     * @param message 消息实体
     */
    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity curSession, List<MsgEntity> messageList, int position) {
        // The superclass is called first so the inherited fields are current. The helper is then
        // rebuilt on every bind, so it uses the presenter held at that moment.
        super.showMessage(activity, message, curSession, messageList, position);
        mBaseView = new BaseGroupMessageView(mPresenter, context);
    }


    /**
     * 显示发送者的名字和头像
     *
     * @param userName
     * @param groupRole
     * @param headView
     * @return 群成员实体
     */
    @Override
    public GroupMemberEntity handleNameAndAvatar(MsgEntity entity, TextView userName, TextView groupRole, ImageView headView) {
        GroupMemberEntity groupMember = null;
        // When either label view is missing, the member is only looked up and returned, and
        // nothing is drawn. A null entity or map returns null.
        if (userName == null || groupRole == null) {
            if (entity != null && mGroupMembers != null) {
                groupMember = mGroupMembers.get(entity.getFrom());
            }
            return groupMember;
        }
        // Drawing needs the helper and a non-empty member map, which is keyed by the message's
        // from value. Otherwise the name is cleared and the default head is shown.
        if (mBaseView != null && mGroupMembers != null && !mGroupMembers.isEmpty()) {
            groupMember = mGroupMembers.get(entity.getFrom());
            mBaseView.showGroupLeftName(groupMember, userName, groupRole);
            if (groupMember != null) {
                try {
                    // The preference switch chooses between two avatars. When it is on, Meteor
                    // loads the member's portrait URL, with the default head resource passed
                    // along. When it is off, a fixed local drawable is used.
                    boolean showUserPicSwitch = YunxinPreferenceUtil.getShowUserPicSwitch(context);
                    if (showUserPicSwitch) {
                        Meteor.with(context)
                                .loadImage(groupMember.getGroupMemberPortraitUrl(), headView, getDefaultHeaderRes());
                    } else {
                        setHeaderViewImageRes(headView, R.drawable.couhe_h);
                    }
                } catch (Exception e) {
                    // Any exception from reading the preference or loading the image falls back to
                    // the default head.
                    setHeaderViewImageRes(headView, getDefaultHeaderRes());
                }
            } else {
                // A sender missing from the map gets the default head and an empty name.
                setHeaderViewImageRes(headView, getDefaultHeaderRes());
                userName.setText("");
            }
        } else {
            userName.setText("");
            setHeaderViewImageRes(headView, getDefaultHeaderRes());
        }
        return groupMember;
    }

    /**
     * 设置头像资源图片
     *
     * @param headView 控件
     * @param resId    图片id
     */
    private void setHeaderViewImageRes(ImageView headView, int resId) {
        // A null ImageView is skipped, so callers can pass a missing head view.
        if (headView == null) {
            return;
        }
        headView.setImageResource(resId);
    }

    /**
     * 设置群成员
     *
     * @param membres 群成员
     */
    @Override
    public void setGroupMembers(Map<String, GroupMemberEntity> membres) {
        // The map is stored by reference, so later changes made by its owner show on the next
        // draw.
        mGroupMembers = membres;
    }

    /**
     * 设置当前用户
     *
     * @param currentMember 当前用户
     */
    @Override
    public void setCurrentMember(GroupMemberEntity currentMember) {
        this.currentMember = currentMember;
    }

    /**
     * 执行点击头像的操作
     *
     * @param member 点击头像的群成员
     */
    @Override
    public void executeClickAvatar(GroupMemberEntity member) {
        // Avatar actions are delegated only after showMessage has created the helper.
        if (mBaseView != null) {
            mBaseView.onAvatarClick(member);
        }
    }

    /**
     * 执行长按头像的操作
     *
     * @param member 长按头像的群成员
     */
    @Override
    public void executeLongClickAvatar(GroupMemberEntity member) {
        if (mBaseView != null) {
            mBaseView.onAvatarLongClick(member);
        }
    }

    /**
     * 执行删除消息
     */
    public void executeDeleteMsg() {
        // Passes the inherited current message, message list and conversation. confirmDelete
        // returns early if any of them is null.
        if (mBaseView != null) {
            mBaseView.confirmDelete(mMessage, mMessageList, mCurConversation);
        }
    }

    /**
     * 执行撤回消息
     */
    public void executeCancelMsg() {
        if (mBaseView != null) {
            mBaseView.cancel(mActivity, mMessage);
        }
    }

    /**
     * 执行强制删除消息
     */
    public void executeForceDeleteMsg() {
        if (mBaseView != null) {
            mBaseView.forceDelete(mMessage, mActivity);
        }
    }

    /**
     * 显示loading
     */
    public void displayInnerLoading() {
        // The loading helpers do nothing when no activity is set.
        if (mActivity != null) {
            mActivity.displayInnerLoadView();
        }
    }

    /**
     * 隐藏loading
     */
    public void hideInnerLoading() {
        if (mActivity != null) {
            mActivity.hideInnerLoadView();
        }
    }
}
