/*
 * Group-chat text message view built on BaseTextMessageView. Each showMessage creates a new
 * BaseGroupMessageView helper, looks the sender up in the mGroupMembers map to fill in name, role
 * and avatar, and, for group type 2, sends a one-time exposure event when the text carries a
 * product link. Delete, force-delete, cancel, avatar click and the default avatar go through that
 * helper, so before the first showMessage they do nothing or fall back. The owner's
 * setGroupMembers, setCurrentMember and setGroupType values are read during showMessage and
 * handleClick, so they should be set before binding. handleClick takes the last http(s) URL in the
 * text, normalizes it through GoodsUrlUtil and reports a click event.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext;

import android.content.Context;
import android.text.TextUtils;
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
import com.mivaro.mobile.yunxin.groupchat.groupchatview.YXGroupChatPresenter;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.text.BaseTextMessageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseGroupTextMessageView extends BaseTextMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Replaced by a new instance on every showMessage and null until the first one. Every
     * delegating method checks it before use.
     */
    protected BaseGroupMessageView mBaseView;
    /**
     * Stays 0 unless setGroupType is called. The exposure branch in showMessage only runs for the
     * value 2.
     */
    protected int mGroupType;
    /**
     * Keyed by the sender id returned from MsgEntity.getFrom(). A null or empty map means no name
     * or portrait is shown.
     */
    protected Map<String, GroupMemberEntity> mGroupMembers;
    /**
     * Read by the manager check in getMenuItems and for the group id in every tracking event.
     */
    private GroupMemberEntity currentMember;
    private TextView mTvRole;
    private TextView mTvName;
    private GroupMemberEntity mMessageFrom;

    public BaseGroupTextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] getMenuItems() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28959, new Class[0], int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        // Same shape as the raffle card menu, with id 0 placed first. Own messages get {0, 2, 1}
        // or {0, 1} depending on the cancel option. Others' messages get {0, 1, 5} for managers
        // and {0, 1} otherwise. The result is null before a message is bound.
        if (mMessage != null) {
            if (!isServerMsg()) {
                return MessageUtils.isShowCancelOption(mMessage) ? new int[]{0, 2, 1} : new int[]{0, 1};
            } else {
                return GroupMemberCheckHelper.userIsManager(currentMember) ? new int[]{0, 1, 5} : new int[]{0, 1};
            }
        }
        return null;
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28960, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mBaseView != null) mBaseView.cancel(mActivity, mMessage);
    }

    public void setCurrentMember(GroupMemberEntity currentMember) {
        this.currentMember = currentMember;
    }

    public void setGroupMembers(Map<String, GroupMemberEntity> groupMembers) {
        mGroupMembers = groupMembers;
    }

    @Override
    public void forceDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mBaseView != null) mBaseView.forceDelete(mMessage, mActivity);
    }

    @Override
    public void confirmDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28962, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mBaseView != null) mBaseView.confirmDelete(mMessage, mMessageList, mCurConversation);
    }

    @Override
    public void copy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28963, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The copy event is recorded before the inherited copy runs.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431102$@$143110201");
        super.copy();
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity currentConversationEntity, List<MsgEntity> currentMessageList, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, currentConversationEntity, currentMessageList, new Integer(position)}, this, changeQuickRedirect, false, 28964, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgEntity, currentConversationEntity, currentMessageList, position);
        // The crown icon from the base text view is always hidden in group text views when that
        // view exists.
        if (mSuperCrownIV != null) mSuperCrownIV.setVisibility(View.GONE);
        // The helper must exist before handleNameAndAvatar below, which only takes its
        // member-lookup branch when mBaseView is non-null.
        mBaseView = new BaseGroupMessageView(mPresenter, context);
        mMessageFrom = handleNameAndAvatar(msgEntity, mTvName, mTvRole, mHeaderView);
        // The exposed flag lives on the MsgEntity, so rebinding the same message, for example
        // while scrolling, does not send the event again.
        if (!msgEntity.isExposeured() && mGroupType == 2) {
            String targetUrl = mMessage.getMsgContent();
            String prdId = null;
            String shopId = "";
            // Only elements 1 and 2 of the returned list are read. With ["a", "s"] shopId becomes
            // "s" and prdId stays null. With ["a", "p", "s"] prdId is "p" and shopId is "s". With
            // a null list, a one-element list, or a list of four or more, shopId stays empty and
            // no event is sent.
            ArrayList<String> productInfo = GoodsUrlUtil.clipGoodsInfoFromUrl(targetUrl);
            if (productInfo != null && productInfo.size() > 1) {
                if (productInfo.size() == 2) {
                    shopId = productInfo.get(1);
                }
                if (productInfo.size() == 3) {
                    prdId = productInfo.get(1);
                    shopId = productInfo.get(2);
                }
            }

            if (!TextUtils.isEmpty(shopId)) {
                YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$eletp$@$prdid$@$shopid$@$groupid$@$targeturl"
                        , "14311$@$1431102$@$143110216$@$prd$@$" + prdId + "$@$" + shopId + "$@$" + currentMember.getGroupId() + "$@$" + targetUrl);
            }
            // The message is marked as exposed even when no shop id was found, so the link is
            // parsed at most once per message entity.
            msgEntity.setExposeured(true);
        }

    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28965, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
    }

    @Override
    public int getDefaultHeaderRes() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28966, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Before the first showMessage there is no helper, so the fixed contact icon is returned
        // instead of the helper's choice.
        if (mBaseView != null) {
            return mBaseView.getDefaultHeadRes();
        }
        return com.mivaro.mobile.yunxin.R.drawable.icon_default_contact_head;
    }

    public void setGroupType(int groupType) {
        mGroupType = groupType;
    }

    /**
     * 点击链接
     */
    @Override
    public void handleClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens for a null message or empty text, and no event is recorded.
        if (mMessage == null || TextUtils.isEmpty(mMessage.getMsgContent())) {
            return;
        }
        String fullText = mMessage.getMsgContent();//全部内容
        String targetUrl = "";//跳转link
        boolean isMatch = false;
        String regex = "((?i)(http://|https://)){1}([a-zA-Z0-9\\\\.\\-~!@#$%^&*+?:_/=<>]*)+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(fullText);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            if (start >= 0 && end <= fullText.length()) {
                targetUrl = fullText.substring(start, end);
                isMatch = true;
            }
        }
        if (!isMatch) {
            return;
        }
        // The URL is normalized before product and shop ids are taken from it. This step uses
        // pcOrWapDetailUrl, while the exposure path in showMessage uses clipGoodsInfoFromUrl on
        // the raw content.
        targetUrl = GoodsUrlUtil.getGoodsUrl(targetUrl);

        String prdId = null;//商品ID
        String shopId = "";//店铺ID
        // Same index rule as the exposure path: two elements give a shop id only, three give
        // product and shop ids, and any other size leaves shopId empty.
        ArrayList<String> productInfo = GoodsUrlUtil.pcOrWapDetailUrl(targetUrl);
        if (productInfo != null && productInfo.size() > 1) {
            if (productInfo.size() == 2) {
                shopId = productInfo.get(1);
            }
            if (productInfo.size() == 3) {
                prdId = productInfo.get(1);
                shopId = productInfo.get(2);
            }
        }
        // With a shop id the event carries product and shop ids. Without one a shorter event is
        // sent, still with the group id and the normalized URL.
        if (!TextUtils.isEmpty(shopId)) {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$eletp$@$prdid$@$shopid$@$groupid$@$targeturl"
                    , "14311$@$1431102$@$143110216$@$prd$@$" + prdId + "$@$" + shopId + "$@$" + currentMember.getGroupId() + "$@$" + targetUrl);
        } else {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$groupid$@$targeturl"
                    , "14311$@$1431102$@$143110216$@$prd$@$" + currentMember.getGroupId() + "$@$" + targetUrl);
        }
    }

    public GroupMemberEntity handleNameAndAvatar(MsgEntity message, TextView tvName, TextView tvRole, ImageView headerView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message, tvName, tvRole, headerView}, this, changeQuickRedirect, false, 28968, new Class[]{MsgEntity.class, TextView.class, TextView.class, ImageView.class}, GroupMemberEntity.class);
        if (proxy.isSupported) {
            return (GroupMemberEntity) proxy.result;
        }
        GroupMemberEntity member = null;
        //获取成员
        if (tvName != null && tvRole != null && headerView != null) {
            // Needs both the helper, which draws the name and role, and a non-empty member map.
            // Otherwise the name is cleared and the default avatar is shown.
            if (mBaseView != null && mGroupMembers != null && !mGroupMembers.isEmpty()) {
                //有成员信息
                member = mGroupMembers.get(message.getFrom());
                //刷新名字
                mBaseView.showGroupLeftName(member, tvName, tvRole);
                //刷新头像
                if (member != null) {
                    try {
                        //显示用户头像的开关
                        if (YunxinPreferenceUtil.getShowUserPicSwitch(context)) {
                            Meteor.with(context).loadImage(member.getGroupMemberPortraitUrl(), headerView, getDefaultHeaderRes());
                        } else {
                            headerView.setImageResource(com.mivaro.mobile.yunxin.R.drawable.couhe_h);
                        }
                    } catch (Exception e) {
                        // If the preference read or the portrait load throws, the default header
                        // is shown instead.
                        headerView.setImageResource(getDefaultHeaderRes());
                    }
                } else {
                    // Sender id not found in the map: the default avatar is shown and the name is
                    // cleared after showGroupLeftName has already run with a null member.
                    headerView.setImageResource(getDefaultHeaderRes());
                    tvName.setText("");
                }
            } else {
                //无成员信息
                tvName.setText("");
                headerView.setImageResource(getDefaultHeaderRes());
            }
        } else if (message != null && mGroupMembers != null) {
            member = mGroupMembers.get(message.getFrom());
        }
        return member;
    }

    @Override
    public void onAvatarLongClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //自己发送的消息不执行@操作
        if (!isServerMsg()) {
            return;
        }
        // The @ action is only available through the group-chat presenter. With any other
        // presenter the long press does nothing.
        if (mPresenter != null && mPresenter instanceof YXGroupChatPresenter) {
            ((YXGroupChatPresenter) mPresenter).at(mMessageFrom);
        }
    }

    @Override
    public void onAvatarClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28970, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes the sender from the last showMessage, which may be null, to the helper.
        if (mBaseView != null) mBaseView.onAvatarClick(mMessageFrom);
    }
}
