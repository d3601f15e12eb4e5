/*
 * Holds the group-chat actions that message views share: avatar taps, the sender name and role
 * labels, recall, local delete and forced delete. It keeps the presenter and context given at
 * construction and sends every action to that presenter, casting it to YXGroupChatPresenter for
 * the group-only calls. Recall and forced delete also need the hosting activity to show alerts, a
 * loading view or a toast. The recall and delete paths record a click event through YunXinDepend.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.YXGroupChatPresenter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.im.manager.SendMessageMonitor;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.List;

public class BaseGroupMessageView{
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 中介者对象
     */
    private YXChatPresenter mPresenter;

    /**
     * 构造函数
     *
     * @param presenter 中介者对象
     */
    public BaseGroupMessageView(YXChatPresenter presenter, Context context) {
        // Both references are stored as given. A null presenter makes the avatar, recall and
        // delete actions skip their presenter calls instead of failing.
        this.mPresenter = presenter;
        this.context = context;
    }

    /**
     * 创建群成员key
     *
     * @param account  用户基础帐号
     * @param deviceId 用户设备帐号
     * @return 用户key
     */
    public String createMemberKey(String account, String deviceId) {
        // The key is the bare account, so the same account always maps to one key whatever device
        // id is passed.
        return account;
    }

    /**
     * 默认头像资源
     *
     * @return 默认头像图片id
     */
    public int getDefaultHeadRes() {
        // Returns the contact placeholder drawable from the shared module's R, not from the
        // group-chat module's R.
        return com.mivaro.mobile.yunxin.R.drawable.icon_default_contact_head;
    }

    /**
     * 点击头像
     *
     * @param userInfo
     */
    public void onAvatarClick(GroupMemberEntity userInfo) {
        if (mPresenter != null) {
            ((YXGroupChatPresenter) mPresenter).jumpGroupMemberDetail(userInfo);
        }
    }

    /**
     * 长按头像
     *
     * @param userInfo
     */
    public void onAvatarLongClick(GroupMemberEntity userInfo) {
        // A long press reaches the presenter's at call only when the presenter is the group-chat
        // type; any other presenter ignores it.
        if (mPresenter != null && mPresenter instanceof YXGroupChatPresenter) {
            ((YXGroupChatPresenter) mPresenter).at(userInfo);
        }
    }

    /**
     * 展示头像下面的名字
     *
     * @param entity
     * @param nameView
     * @param roleView
     */
    public void showGroupLeftName(GroupMemberEntity entity, TextView nameView, TextView roleView) {
        // A null member clears the name and hides the role label, so nothing from an earlier call
        // stays visible.
        if (entity == null) {
            nameView.setText("");
            roleView.setVisibility(View.GONE);
        } else {
            // A null or empty name is written as an empty string rather than passed through.
            if (TextUtils.isEmpty(entity.getName())) {
                nameView.setText("");
            } else {
                nameView.setText(entity.getName());
            }
            // Role codes are compared as strings. "1" shows the label 管理员 and "2" shows 群主. Any
            // other value, null included, hides the label.
            if ("1".equals(entity.getGroupMemberRole())) {
                roleView.setVisibility(View.VISIBLE);
                roleView.setText("管理员");
            } else if ("2".equals(entity.getGroupMemberRole())) {
                roleView.setVisibility(View.VISIBLE);
                roleView.setText("群主");
            } else {
                roleView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 撤回消息
     *
     * @param mMessage
     */
    public void cancel(SuningBaseActivity activity, MsgEntity mMessage) {
        // The click event is recorded before the activity check, so it is logged even when nothing
        // else happens.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431102$@$143110203");
        if (activity == null) {
            return;
        }
        // Without a network the recall is not attempted. An alert with only a confirm button and
        // an empty listener is shown, and the method returns.
        if (!NetworkUtil.isNetworkAvailable(activity.that)) {
            View.OnClickListener positiveClick = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            };
            activity.displayChatAlertMessage(context.getResources().getString(R.string.chat_cancel_not_error),
                    context.getResources().getString(com.mivaro.mobile.yunxin.R.string.chat_dialog_confirm),
                    positiveClick, true);
            return;
        }
        // MessageUtils.isShowCancelOption decides whether the message may still be recalled. If it
        // may not, a toast reports the two-minute limit instead.
        if (MessageUtils.isShowCancelOption(mMessage)) {
            if (mPresenter != null) {
                // The loading view is shown only when a presenter exists to send the recall, so a
                // null presenter leaves the screen unchanged.
                activity.displayInnerLoadView("消息撤回中...");
                mPresenter.sendCancelMessage(mMessage);
            }
        } else {
            activity.displayToast("撤回消息超过2min");
        }
    }

    /**
     * 删除本地消息
     *
     * @param mMessage
     */
    public void confirmDelete(MsgEntity mMessage, List<MsgEntity> listMessage, ConversationEntity mCurConversation) {
        // The event is logged before the null checks, so it is recorded even when the delete
        // aborts.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431102$@$143110202");
        // All three inputs are required. If any is null, the method returns without touching the
        // database or the list.
        if (listMessage == null || mCurConversation == null || mMessage == null) {
            return;
        }
        // Stops send tracking for this message id before its stored record is deleted.
        SendMessageMonitor.getInstance().cancelTrack(mMessage.getMsgId());
        // Size and index are read while the message is still in the list, so idx is its position
        // before the presenter removes it.
        int messageIdx = listMessage.size();
        int idx = listMessage.indexOf(mMessage);
        // The stored row is deleted by message id, whatever the message's position.
        YXGroupChatDataBaseManager.deleteGroupMessageByMsgId(context, mMessage.getMsgId());
        // Only deleting the newest message changes the conversation's last message. Example: with
        // 5 messages and idx 4, lastMsg becomes the message at index 3. With a single message,
        // index -1 gives a null lastMsg.
        if (idx == messageIdx - 1) {
            int laseMsgIdx = messageIdx - 2;
            MsgEntity lastMsg = null;
            if (laseMsgIdx >= 0) {
                lastMsg = listMessage.get(laseMsgIdx);
            }
            YXGroupChatDataBaseManager.getInstance().updateGroupConversationLastMsg(context, lastMsg, mCurConversation.getContactId());
        }
        if (mPresenter != null) {
            // The presenter gets the index computed above together with the message.
            mPresenter.deleteMessage(idx, mMessage);
        }
    }

    /**
     * 删除并且撤回消息
     *
     * @param mMessage
     */
    public void forceDelete(final MsgEntity mMessage, SuningBaseActivity activity) {
        // Both arguments are needed because the confirmation dialog is shown through the activity.
        if (mMessage == null || activity == null) {
            return;
        }
        View.OnClickListener positiveClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming forces the delete only through a group presenter. The click event is
                // recorded whether or not that call happens.
                if (mPresenter != null && mPresenter instanceof YXGroupChatPresenter && mMessage != null) {
                    ((YXGroupChatPresenter) mPresenter).forceDelete(mMessage);
                }
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431102$@$143110204");
            }
        };
        View.OnClickListener negativeClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        };
        // The arguments go in this order: the message text, then the cancel label with its empty
        // listener, then the confirm label with the delete listener. This order fixes which button
        // does what.
        activity.displayChatAlertMessage(context.getResources().getString(R.string.chat_confirm_froce_delete),
                context.getResources().getString(com.mivaro.mobile.yunxin.R.string.chat_dialog_cancel),
                negativeClick,
                context.getResources().getString(com.mivaro.mobile.yunxin.R.string.chat_dialog_confirm),
                positiveClick);
    }
}
