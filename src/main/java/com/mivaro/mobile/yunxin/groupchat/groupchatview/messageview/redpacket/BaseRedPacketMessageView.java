/*
 * Renders a red-packet chat message. showMessage parses the message JSON into RedPacketEntity and
 * hands it to the RedPacektView found in findView, which shows the description and state. Clicking
 * the packet always sends a click statistic. An unopened packet (openState 0) then routes to the
 * open page with the open URL and records the message and packet ids with the group presenter; any
 * other state jumps to the look URL. mRedPacketEntity is the state shared between showMessage and
 * the click handler.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacket;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.YXGroupChatPresenter;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

import java.util.List;

public abstract class BaseRedPacketMessageView extends BaseGroupStateMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "BaseRedPacketMessageVie";
    protected RedPacektView mRedPacketView;
    private TextView mTvName;
    private TextView mTvRole;

    private GroupMemberEntity mMessageFrom;
    /**
     * Last parsed entity; it is null before binding and after a parse failure, and then a click
     * does nothing beyond the statistic.
     */
    protected RedPacketEntity mRedPacketEntity;

    public BaseRedPacketMessageView(Context context) {
        this(context, null);
    }

    public BaseRedPacketMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports the packet layout as the chat item; this is the same view that gets the click and
     * long-click listeners in findView.
     */
    @Override
    public int getChatItemId() {
        return R.id.red_packet_content_layout;
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29028, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mTvName = findViewById(R.id.item_name);
        mTvRole = findViewById(R.id.item_role);
        mRedPacketView = findViewById(R.id.red_packet_content_layout);
        if (mRedPacketView != null) {
            mRedPacketView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29034, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The statistic is sent before the checks, so it goes out even with no entity,
                    // event or activity.
                    YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431102$@$143110219");
                    if (mRedPacketEntity != null && mRedPacketEntity.getPacketEvent() != null && mActivity != null) {
                        // Gson leaves openState at 0 when the JSON lacks it, so such a packet
                        // takes the open path.
                        if (mRedPacketEntity.getOpenState() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("requestCode", YXBaseChatFragment.REQUEST_CODE_RED_PACKET);
                            bundle.putString("background", mRedPacketEntity.getPacketEvent().openUrl);
                            // The open page is routed first, then the open key is recorded for
                            // this message.
                            ActivityJumpUtils.pageRouter(mActivity.that, 0, "1002", "", bundle);
                            dealOpenPacketKey();
                        } else {
                            ActivityJumpUtils.jumpPageRouter(mActivity.that, mRedPacketEntity.getPacketEvent().lookUrl);
                        }
                    }

                }
            });
        }
        mRedPacketView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29035, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                showMenu();
                return true;
            }
        });
    }

    /**
     * 记录已打开红包的消息
     */
    public void dealOpenPacketKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing is recorded unless the packet id and message id are both non-empty and the
        // presenter is a YXGroupChatPresenter.
        if (mRedPacketEntity == null || mRedPacketEntity.getPacketContent() == null || TextUtils.isEmpty(mRedPacketEntity.getPacketContent().redPocketId)) {
            return;
        }
        if (mMessage == null || TextUtils.isEmpty(mMessage.getMsgId())) {
            return;
        }
        if (mPresenter != null && mPresenter instanceof YXGroupChatPresenter) {
            ((YXGroupChatPresenter) mPresenter).addRedPacketOpenKey(mMessage.getMsgId(), mRedPacketEntity.getPacketContent().redPocketId);
        }
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity curConversation, List<MsgEntity> mMessages, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, curConversation, mMessages, position}, this, changeQuickRedirect, false, 29030, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgEntity, curConversation, mMessages, position);
        // Unlike the material view, a null activity is allowed here; only the message,
        // conversation and list are required.
        if (msgEntity == null || curConversation == null || mMessages == null) {
            return;
        }
        if (TextUtils.isEmpty(msgEntity.getMsgContent())) {
            return;
        }
        // Runs only for non-empty content, so an empty message leaves mMessageFrom at its earlier
        // value.
        mMessageFrom = handleNameAndAvatar(msgEntity, mTvName, mTvRole, mHeaderView);
        RedPacketEntity entity = null;
        try {
            entity = new Gson().fromJson(msgEntity.getMsgContent(), RedPacketEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "#fun_showMessage parse RedPacketEntity error =" + e);
        }
        // On a parse failure entity is null. initView ignores null, but mRedPacketEntity still
        // becomes null, so clicks stop routing.
        mRedPacketView.initView(entity);
        mRedPacketEntity = entity;

    }

    /**
     * Offers only code 1 on either side; returns null when no message is bound.
     */
    @Override
    public int[] getMenuItems() {
        if (mMessage != null) {
            return new int[]{1};
        }
        return null;
    }

    @Override
    public void onAvatarClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29031, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeClickAvatar(mMessageFrom);
    }

    @Override
    public void onAvatarLongClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29032, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Avatar long-press is handled only for server messages, such as those shown by
        // LeftRedPacketMessageView.
        if (!isServerMsg()) {
            return;
        }
        executeLongClickAvatar(mMessageFrom);
    }

    @Override
    public void confirmDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29033, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeDeleteMsg();
    }
}
