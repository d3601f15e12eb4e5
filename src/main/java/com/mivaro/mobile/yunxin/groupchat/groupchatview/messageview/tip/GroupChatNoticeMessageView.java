/*
 * Shows a one-line tip for group system events and rewrites the message text for recalls, forced
 * deletes and placeholder templates before display. setGroupMembers must be called before
 * showMessage; without the member map the method returns after base rendering and leaves the tip
 * untouched. Tips offer no copy text and no long-press menu.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.tip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseTimeMessageView;

import java.util.List;
import java.util.Map;

/**
 * 群聊提示IM消息
 */

public class GroupChatNoticeMessageView extends BaseTimeMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected TextView mCommonTipText;
    /**
     * Keyed by the sender id that MsgEntity.getFrom returns, and used to turn that id into a
     * display name.
     */
    private Map<String, GroupMemberEntity> groupMembers;
    protected GroupMemberEntity mMessageFrom;

    public GroupChatNoticeMessageView(Context context) {
        this(context, null);
    }

    public GroupChatNoticeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mCommonTipText = (TextView) findViewById(R.id.tip_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_notice_view;
    }

    @Override
    public String getMenuCopyText() {
        return null;
    }

    @Override
    public void showMessage(SuningBaseActivity context, MsgEntity message, ConversationEntity conversationEntity, List<MsgEntity> messages, int index) {
        if (PatchProxy.proxy(new Object[]{context, message, conversationEntity, messages, index}, this, changeQuickRedirect, false, 29083, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(context, message, conversationEntity, messages, index);
        if (mMessage == null || groupMembers == null) {
            return;
        }

        //撤回状态
        mMessageFrom = groupMembers.get(mMessage.getFrom());
        // Rewritten text is stored back into the message, so later binds of the same entity see
        // the replaced content; a placeholder message whose placeholders are already gone then
        // skips its branch.
        if ("10009".equals(message.getMsgType())) {
            if (mMessage.isReceiveMsg()) {
                // A received recall names the sender and falls back to the raw sender id when the
                // map has no entry, while one's own recall uses the second-person text.
                String name = (mMessageFrom != null) ? mMessageFrom.getName() : mMessage.getFrom();
                mMessage.setMsgContent(name + "撤回了一条消息");
            } else {
                mMessage.setMsgContent("您撤回了一条消息");
            }
        } else if ("10008".equals(message.getMsgType())) {
            mMessage.setMsgContent("已被强制删除");
        } else if ("400".equals(message.getMsgType()) && (mMessage.getMsgContent().contains("{nickName}") || mMessage.getMsgContent().contains("{admin}"))) {
            String name = (mMessageFrom != null) ? mMessageFrom.getName() : mMessage.getFrom();
            String content = GroupMessageUtils.replaceContentHasSpecialStr(this.context, mMessage.getMsgContent(), mMessage.getFrom(), name);
            mMessage.setMsgContent(content);
        }

        ViewUtils.setViewVisibility(mCommonTipText, VISIBLE);
        mCommonTipText.setText(mMessage.getMsgContent());

    }

    @Override
    public boolean isServerMsg() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29084, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only when a message is bound and it was received.
        return mMessage != null && mMessage.isReceiveMsg();
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }

    /**
     * The map is kept by reference, not copied, so changes the caller makes later show on the next
     * showMessage.
     */
    public void setGroupMembers(Map<String, GroupMemberEntity> membersMap) {
        groupMembers = membersMap;
    }
}
