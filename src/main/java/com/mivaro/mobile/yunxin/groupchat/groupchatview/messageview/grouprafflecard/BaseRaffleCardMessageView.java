/*
 * Shows a group-chat card message whose content is JSON parsed into YXRaffleCardEntity, giving a
 * title, a description, an image and a route URL. findView stores the child views and gives the
 * card container a long-press menu. findView must have run before showMessage, because showMessage
 * writes into those views and sets the card's click handler, which opens the route URL and records
 * a click event. The sender resolved in showMessage is kept in mMessageFrom and used by both
 * avatar handlers. Subclasses supply the layout and isServerMsg, and isServerMsg decides the menu
 * items and whether avatar long-press acts.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouprafflecard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

public abstract class BaseRaffleCardMessageView extends BaseGroupStateMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvRole;
    private TextView mTvName;
    /**
     * Sender of the bound message, set on each showMessage from handleNameAndAvatar. It is null
     * before the first bind or when the sender cannot be resolved, and it is handed as is to the
     * avatar click and long-click helpers.
     */
    private GroupMemberEntity mMessageFrom;
    private ImageView mPic;
    private TextView mTitle;
    private TextView mSubTitle;
    private RelativeLayout mChatLayout;

    public BaseRaffleCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        // When a patch installed through changeQuickRedirect claims this call, isSupported is true
        // and the body is skipped. The same guard opens the other patchable methods in these
        // views.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
        mPic = (ImageView) findViewById(R.id.iv_raffle_pic);
        mTitle = (TextView) findViewById(R.id.tv_raffle_title);
        mSubTitle = (TextView) findViewById(R.id.tv_raffle_subtitle);
        mChatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
        // The long-press menu sits on the whole card container, not only on the text, so pressing
        // anywhere on the card opens it.
        mChatLayout.setOnLongClickListener(new OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28957, new Class[]{View.class}, boolean.class);
                if (proxy.isSupported) {
                    return (boolean) proxy.result;
                }
                showMenu();
                // Returning true consumes the long press, so the card's click handler set in
                // showMessage does not also fire.
                return true;
            }
        });
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity currentConversationEntity, List<MsgEntity> currentMessageList, final int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, currentConversationEntity, currentMessageList, new Integer(position)}, this, changeQuickRedirect, false, 28951, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgEntity, currentConversationEntity, currentMessageList, position);
        // This must come after super.showMessage, since it draws on the header view and member
        // data the superclass prepares.
        mMessageFrom = handleNameAndAvatar(msgEntity,mTvName,mTvRole,mHeaderView);
        // With empty content nothing below runs. The title, subtitle, image and click listener
        // keep whatever an earlier bind of this view left in them.
        if (!TextUtils.isEmpty(msgEntity.getMsgContent())) {
            Gson gson = new Gson();
            try {
                // Any exception from parsing or binding is caught by the empty handler below. The
                // remaining card fields and the click listener are then simply not set.
                YXRaffleCardEntity raffleCardEntity = gson.fromJson(msgEntity.getMsgContent(),YXRaffleCardEntity.class);
                if (raffleCardEntity != null){
                    mTitle.setText(raffleCardEntity.getTitle());
                    mSubTitle.setText(raffleCardEntity.getDes());
                    YXImageUtils.loadImageWithDefault(context, mPic, raffleCardEntity.getImageUrl(), R.drawable.default_background_small);
                    // These values are copied into effectively final locals so the click listener
                    // keeps this message's values. Each bind replaces the listener.
                    String routeUrl = raffleCardEntity.getRouteUrl();
                    String groupId = msgEntity.getGroupId();
                    String catelogId = mCurConversation.getGroupCatalogId();
                    mChatLayout.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28958, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Navigation only happens for a non-empty route. The click event below
                            // is recorded either way, with the route passed as it is.
                            if (!TextUtils.isEmpty(routeUrl)){
                                BaseModule.homeBtnForward(context,routeUrl);
                            }
                            InterestGroupHidePointUtils.commonCardClickHidePoints("14311", "1431102", 15, groupId, catelogId,routeUrl);
                        }
                    });
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    public int[] getMenuItems() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28952, new Class[0], int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        // Returns null before any message is bound. For own messages (isServerMsg false) the ids
        // are {2, 1} when MessageUtils allows the cancel option and {1} otherwise. For others'
        // messages they are {1, 5} when the current member is a manager and {1} otherwise.
        if (mMessage != null) {
            if (!isServerMsg()) {
                return MessageUtils.isShowCancelOption(mMessage) ? new int[]{2, 1} : new int[]{1};
            } else {
                return GroupMemberCheckHelper.userIsManager(currentMember) ? new int[]{1, 5} : new int[]{1};
            }
        }
        return null;
    }

    @Override
    public int getDefaultHeaderRes() {
        return R.drawable.icon_default_contact_head;
    }

    @Override
    public void onAvatarClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28953, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Receives the sender resolved during the last showMessage, which may be null.
        executeClickAvatar(mMessageFrom);
    }

    @Override
    public void onAvatarLongClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28954, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //自己发送的消息不执行@操作
        if (!isServerMsg()) {
            return;
        }
        executeLongClickAvatar(mMessageFrom);
    }

    @Override
    public void confirmDelete() {
        // Same patch guard written in inverted form: the delete helper runs only when no patch
        // handled the call.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28955, new Class[0], Void.TYPE).isSupported) {
            executeDeleteMsg();
        }
    }

    @Override
    public void cancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28956, new Class[0], Void.TYPE).isSupported) {
            executeCancelMsg();
        }
    }
}
