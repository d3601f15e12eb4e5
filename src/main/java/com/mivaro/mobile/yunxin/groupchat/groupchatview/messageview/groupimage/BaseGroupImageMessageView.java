/*
 * Serves as the shared base for group-chat image message bubbles, adding the sender's group name,
 * role and avatar, plus group-specific menu, delete, cancel and avatar actions on top of
 * BaseImageMessageView. setGroupMembers and setCurrentMember supply the member map and the viewing
 * member that the lookups and menu depend on. showMessage makes a fresh BaseGroupMessageView each
 * time and then resolves the sender into mMessageFrom, which the avatar click handlers pass on.
 * Subclasses pick the side through isServerMsg, which decides both the menu choice and whether a
 * long press on the avatar does anything.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.groupimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.image.BaseImageMessageView;

import java.util.List;
import java.util.Map;

public abstract class BaseGroupImageMessageView extends BaseImageMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvName;
    /**
     * The sender's member entry found during showMessage; it is null when the member map is null
     * or empty, or lacks the sender.
     */
    private GroupMemberEntity mMessageFrom;
    private TextView mTvRole;
    /**
     * Null until the first showMessage and replaced on every later one; most delegating methods
     * here check it for null first.
     */
    protected BaseGroupMessageView mBaseView;
    /**
     * Keyed by the value of the message's getFrom, which is looked up to find the sender.
     */
    protected Map<String, GroupMemberEntity> mGroupMembers;
    /**
     * Read only by getMenuItems, to test whether the viewing member is a manager.
     */
    private GroupMemberEntity currentMember;

    public BaseGroupImageMessageView(Context context) {
        super(context);
    }

    public BaseGroupImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] getMenuItems() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28937, new Class[0], int[].class);
        if (proxyResult.isSupported) {
            return (int[]) proxyResult.result;
        }
        // Example: a received message viewed by a manager gives {1, 5}, while a non-manager gets
        // {1}; an own message that MessageUtils allows to be cancelled gives {2, 1}, otherwise
        // {1}; with no message bound, the result is null.
        if (mMessage != null) {
            if (isServerMsg()) {
                if (GroupMemberCheckHelper.userIsManager(currentMember)) {
                    return new int[]{1, 5};
                } else {
                    return new int[]{1};
                }
            } else {
                if (MessageUtils.isShowCancelOption(mMessage)) {
                    return new int[]{2, 1};
                } else {
                    return new int[]{1};
                }
            }
        } else {
            return null;
        }

    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28938, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
    }

    @Override
    public void forceDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28939, new Class[0], Void.TYPE).isSupported)
            return;
        mBaseView.forceDelete(mMessage, mActivity);
    }

    public void setGroupMembers(Map<String, GroupMemberEntity> groupMembers) {
        this.mGroupMembers = groupMembers;
    }

    public void setCurrentMember(GroupMemberEntity member) {
        this.currentMember = member;
    }

    @Override
    public void confirmDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28940, new Class[0], Void.TYPE).isSupported)
            return;
        if (mBaseView != null) {
            mBaseView.confirmDelete(mMessage, mMessageList, mCurConversation);
        }
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28941, new Class[0], Void.TYPE).isSupported)
            return;
        if (mBaseView != null) {
            mBaseView.cancel(mActivity, mMessage);
        }

    }

    @Override
    public void copy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28942, new Class[0], Void.TYPE).isSupported)
            return;
        // Records a click event before running the base copy.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431102$@$143110201");
        super.copy();
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity curConversation, List<MsgEntity> messageList, int firstVisiblePosition) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, curConversation, messageList, new Integer(firstVisiblePosition)}, this, changeQuickRedirect, false, 28943, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgEntity, curConversation, messageList, firstVisiblePosition);
        // The crown icon from the base view is always hidden in group image bubbles.
        if (mSuperCrownIV != null) {
            mSuperCrownIV.setVisibility(View.GONE);
        }
        // The helper is created before the name lookup because handleNameAndAvatar only fills the
        // views when mBaseView is non-null.
        mBaseView = new BaseGroupMessageView(mPresenter, context);
        mMessageFrom = handleNameAndAvatar(msgEntity, mTvName, mTvRole, mHeaderView);
    }

    @Override
    public int getDefaultHeaderRes() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28944, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Before the first showMessage, it falls back to the default contact head drawable.
        if (mBaseView != null) {
            return mBaseView.getDefaultHeadRes();
        }
        return R.drawable.icon_default_contact_head;
    }

    public GroupMemberEntity handleNameAndAvatar(MsgEntity msg, TextView name, TextView role, ImageView avatar) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg, name, role, avatar}, this, changeQuickRedirect, false, 28945, new Class[]{MsgEntity.class, TextView.class, TextView.class, ImageView.class}, GroupMemberEntity.class);
        if (proxyResult.isSupported) {
            return (GroupMemberEntity) proxyResult.result;
        }
        GroupMemberEntity me = null;
        // When all three views are given, the method fills them and returns the sender; otherwise
        // it only looks up the sender without touching any view. Example: with an empty member
        // map, the name is cleared, the default head is set and null is returned. The view branch
        // reads msg.getFrom without a null check, so msg must be non-null there.
        if (name != null && role != null && avatar != null) {

            if (mBaseView != null && mGroupMembers != null && !mGroupMembers.isEmpty()) {
                me = mGroupMembers.get(msg.getFrom());
                mBaseView.showGroupLeftName(me, name, role);
                if (me != null) {
                    try {
                        // When the user-picture switch is off, a fixed drawable is shown instead
                        // of loading the member's portrait URL.
                        if (YunxinPreferenceUtil.getShowUserPicSwitch(context)) {
                            Meteor.with(context).loadImage(me.getGroupMemberPortraitUrl(), avatar, getDefaultHeaderRes());
                        } else {
                            avatar.setImageResource(com.mivaro.mobile.yunxin.R.drawable.couhe_h);
                        }
                    } catch (Exception e) {
                        // Any exception while loading the portrait or reading the switch falls
                        // back to the default head.
                        avatar.setImageResource(getDefaultHeaderRes());
                    }
                } else {
                    avatar.setImageResource(getDefaultHeaderRes());
                    name.setText("");
                }

            } else {
                name.setText("");
                avatar.setImageResource(getDefaultHeaderRes());
            }
        } else {
            if (msg != null && mGroupMembers != null) {
                me = mGroupMembers.get(msg.getFrom());
            }
        }
        return me;
    }

    @Override
    public void onAvatarLongClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28946, new Class[0], Void.TYPE).isSupported)
            return;
        //来自自己，不做处理
        if (!isServerMsg()) return;
        if (mBaseView != null) {
            mBaseView.onAvatarLongClick(mMessageFrom);
        }
    }

    @Override
    public void onAvatarClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28947, new Class[0], Void.TYPE).isSupported)
            return;
        if (mBaseView != null) {
            mBaseView.onAvatarClick(mMessageFrom);
        }
    }
}
