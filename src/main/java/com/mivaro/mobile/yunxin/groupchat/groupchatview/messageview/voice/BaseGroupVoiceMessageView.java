/*
 * Shared base for group-chat voice message rows. It builds the long-press menu codes from the
 * voice-mode preference, a config switch, the row's side and whether the current member is a
 * manager. It routes cancel, delete and header lookups to a BaseGroupMessageView helper. The
 * helper exists only after showMessage has run, and until then cancel, forceDelete and
 * confirmDelete do nothing. Subclasses choose the side through isServerMsg, and the owner supplies
 * the current member and the group member map through the setters.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.voice.BaseVoiceMessageView;

import java.util.List;
import java.util.Map;

public abstract class BaseGroupVoiceMessageView extends BaseVoiceMessageView {

    /**
     * Member map that subclasses look up with the helper's createMemberKey(sender, appCode); it
     * stays null until setGroupMembers is called.
     */
    protected Map<String, GroupMemberEntity> mGroupMembers;

    /**
     * Member viewing the chat; it is used only to decide whether code 5 joins the menu for
     * messages received from others.
     */
    private GroupMemberEntity currentMember;
    /**
     * Replaced on every showMessage call; while it is null, the forwarding actions are skipped and
     * getDefaultHeaderRes returns the plain default drawable.
     */
    protected BaseGroupMessageView mBaseView;

    public BaseGroupVoiceMessageView(Context context) {
        super(context);
    }

    public BaseGroupVoiceMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] getMenuItems() {
        if (mMessage != null) {
            // Voice mode defaults to false when the preference was never stored.
            boolean isVoiceModel = YunxinPreferenceUtil.getVoiceMode(context, false);
            if(YunXinSwitch.getConfigVideoVoiceSwitch(context)) {
                if (isVoiceModel) {
                    if (!isServerMsg()) {
                        if (MessageUtils.isShowCancelOption(mMessage)) {
                            return new int[]{4, 2, 1};

                        } else {
                            return new int[]{4, 1};

                        }
                    } else {
                        if (GroupMemberCheckHelper.userIsManager(currentMember))
                        {
                            return new int[]{4, 1, 5};

                        } else {
                            return new int[]{4, 1};

                        }
                    }
                } else {
                    if (!isServerMsg()) {
                        if (MessageUtils.isShowCancelOption(mMessage)) {
                            return new int[]{3, 2, 1};

                        } else {
                            return new int[]{3, 1};

                        }
                    } else {
                        if (GroupMemberCheckHelper.userIsManager(currentMember))
                        {
                            return new int[]{3, 1, 5};

                        } else {
                            return new int[]{3, 1};

                        }
                    }
                }
            }else {
                // With the switch off, neither 3 nor 4 is offered, and 2 or 5 comes before 1
                // instead of after it.
                if (!isServerMsg()) {
                    if (MessageUtils.isShowCancelOption(mMessage)) {
                        return new int[]{2, 1};
                    } else {
                        return new int[]{1};

                    }
                } else {
                    if (GroupMemberCheckHelper.userIsManager(currentMember))
                    {
                        return new int[]{5, 1};
                    } else {
                        return new int[]{1};
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void cancel() {
        if (mBaseView != null) {
            mBaseView.cancel(mActivity,mMessage);
        }
    }

    public void setCurrentMember(GroupMemberEntity currentMember) {
        this.currentMember = currentMember;
    }

    public void setGroupMembers(Map<String, GroupMemberEntity> groupMembers) {
        this.mGroupMembers = groupMembers;
    }


    @Override
    public void forceDelete() {
        if (mBaseView != null) {
            mBaseView.forceDelete(mMessage, mActivity);
        }
    }

    @Override
    public void confirmDelete() {
        if (mBaseView != null)
            mBaseView.confirmDelete(mMessage, mMessageList, mCurConversation);
    }

    @Override
    public void copy() {
        // Records a click event through YunXinDepend before the base copy runs.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid",
                "14311$@$1431102$@$143110201");
        super.copy();
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> data, int position) {
        // The base bind runs first, so anything it reaches through mBaseView still sees the
        // previous bind's helper, or null on the first bind.
        super.showMessage(activity, msgEntity, conversationEntity, data, position);
        // Group rows always hide the crown image, whatever the base bind set.
        if (mSuperCrownIV != null) {
            mSuperCrownIV.setVisibility(View.GONE);
        }
        // A fresh helper is built for every bind from the presenter and context held by the base
        // class.
        mBaseView = new BaseGroupMessageView(mPresenter, context);
    }

    @Override
    public int getDefaultHeaderRes(){
        int headerRes;
        if(mBaseView != null){
             headerRes =mBaseView.getDefaultHeadRes();
        }else {
            headerRes = R.drawable.icon_default_contact_head;
        }
        return headerRes;
    }

    @Override
    public void showHeaderImageView(SuningBaseActivity activity, MsgEntity msgEntity) {

    }
    
}
