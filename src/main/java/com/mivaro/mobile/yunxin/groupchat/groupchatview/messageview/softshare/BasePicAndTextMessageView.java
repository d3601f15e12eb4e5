/*
 * Renders a group-chat message whose JSON content describes an article card. It picks a
 * three-image row card, a single-image card or a title-only card from the template field. findView
 * must run before showMessage, because showMessage writes into the views that findView binds.
 * showMessage also records the sender for onAvatarClick and installs the tap and long-press
 * handlers. The long-press menu comes from getMenuItems, whose choice depends on the subclass's
 * isServerMsg and on the member passed to setCurrentMember. The menu's delete choices call
 * forceDelete and confirmDelete, which hand off to the base class's delete routines.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.softshare;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

import java.util.List;

/**
 * [文图信息类基础类 关于文图信息的所有公用类 如软文 等等]
 */

public abstract class BasePicAndTextMessageView extends BaseGroupStateMessageView {
    /**
     * Hook read by each PatchProxy.proxy call below; when a patch reports the call as supported,
     * the method returns the patch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Views of the template "1" card: a title, a description and a row of up to three images, all
     * bound in findView.
     */
    protected LinearLayout mOneModelLL;
    protected TextView mOneTitleTV;
    protected TextView mOneContentTV;
    protected ProRoundImageView mOneOneIV;
    protected ProRoundImageView mOneTwoIV;
    protected ProRoundImageView mOneThreeIV;
    /**
     * Views of the template "2" card: a title, a description and a single image.
     */
    protected RelativeLayout mTwoModelRL;
    protected TextView mTwoTitleTV;
    protected TextView mTwoContentTV;
    protected ProRoundImageView mTwoIV;
    /**
     * 消息发送者
     */
    private GroupMemberEntity mMessageFrom;
    /**
     * The viewer's own membership, read only by getMenuItems to decide on the manager entry; it
     * stays null until setCurrentMember is called.
     */
    private GroupMemberEntity currentMember;
    private TextView mTvName;
    private TextView mTvRole;

    public BasePicAndTextMessageView(Context context) {
        this(context, null);
    }

    public BasePicAndTextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void showMessage(SuningBaseActivity context, MsgEntity message, ConversationEntity conversationEntity, List<MsgEntity> messages, int index) {
        if (PatchProxy.proxy(new Object[]{context, message, conversationEntity, messages, index}, this, changeQuickRedirect, false, 29074, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Base rendering runs before the null checks below, so it still happens when any argument
        // is null.
        super.showMessage(context, message, conversationEntity, messages, index);
        if (context == null || message == null || conversationEntity == null || messages == null) {
            return;
        }
        // The sender is kept for onAvatarClick; the name and role labels come from findView, so
        // findView must have run first.
        mMessageFrom = handleNameAndAvatar(message, mTvName, mTvRole, mHeaderView);
        // With empty content nothing below runs, so the card views and listeners keep whatever
        // state they already had.
        if (!TextUtils.isEmpty(message.getMsgContent())) {
            try {
                // A parse failure throws into the catch at the end, which only logs, so malformed
                // JSON leaves the card unchanged and sets no listeners.
                final YXSoftTextEntity entity = new Gson().fromJson(message.getMsgContent(), YXSoftTextEntity.class);
                if (entity != null) {
                    // Each template branch sets both card containers, so only one card is visible
                    // after it runs.
                    if ("1".equals(entity.getTemplate())) {
                        mOneModelLL.setVisibility(VISIBLE);
                        mTwoModelRL.setVisibility(GONE);
                        mOneTitleTV.setText(entity.getTitle());
                        mOneContentTV.setVisibility(VISIBLE);
                        mOneContentTV.setText(entity.getDesc());
                        //图片
                        ((LinearLayout) mOneOneIV.getParent()).setVisibility(View.VISIBLE);
                        List<String> imgs = entity.getPics();
                        // All three slots start INVISIBLE rather than GONE, so they keep their
                        // space; for example, two URLs show the first two images and leave a blank
                        // third slot, and a list of five uses only the first three.
                        mOneOneIV.setVisibility(INVISIBLE);
                        mOneTwoIV.setVisibility(INVISIBLE);
                        mOneThreeIV.setVisibility(INVISIBLE);
                        if (imgs != null) {
                            int size = imgs.size();
                            if (size >= 1) {
                                //第一张图
                                mOneOneIV.setVisibility(VISIBLE);
                                Meteor.with(mActivity).loadImage(imgs.get(0), mOneOneIV);
                            }
                            if (size >= 2) {
                                //第二张图
                                mOneTwoIV.setVisibility(VISIBLE);
                                Meteor.with(mActivity).loadImage(imgs.get(1), mOneTwoIV);
                            }
                            if (size >= 3) {
                                //第三张图
                                mOneThreeIV.setVisibility(VISIBLE);
                                Meteor.with(mActivity).loadImage(imgs.get(2), mOneThreeIV);
                            }

                        }
                    } else if ("2".equals(entity.getTemplate())) {
                        // Template "2" shows at most one image; a null or empty list removes the
                        // image view with GONE instead of loading anything.
                        mOneModelLL.setVisibility(GONE);
                        mTwoModelRL.setVisibility(VISIBLE);
                        mTwoTitleTV.setText(entity.getTitle());
                        mTwoContentTV.setVisibility(VISIBLE);
                        mTwoContentTV.setText(entity.getDesc());
                        if (entity.getPics() != null && entity.getPics().size() > 0) {
                            ViewUtils.setViewsVisibility(VISIBLE, mTwoIV);
                            Meteor.with(mActivity).loadImage(entity.getPics().get(0), mTwoIV);
                        } else {
                            ViewUtils.setViewsVisibility(GONE, mTwoIV);
                        }

                    } else {
                        // Any other template value, including a missing one, shows the row card
                        // with its title and hides the image row; an empty title leaves both cards
                        // as they were.
                        if (!TextUtils.isEmpty(entity.getTitle())) {
                            mOneModelLL.setVisibility(VISIBLE);
                            mTwoModelRL.setVisibility(GONE);
                            ((LinearLayout) mOneOneIV.getParent()).setVisibility(GONE);
                            mOneTitleTV.setText(entity.getTitle());
                        }
                    }
                }

                // Listeners are set even when Gson returned null (for example for JSON null), and
                // in that case the tap handler does nothing.
                mLayoutView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29080, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (entity != null) {
                            // The analytics event is sent only when the extra block is present;
                            // its values are joined with "$@$" in the same order as the key list,
                            // and the jump to the article URL happens either way.
                            if (entity.getExtra() != null){
                                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$groupid$@$shopid$@$passageid$@$passagename", "14311" + "$@$" + "1431102" + "$@$" + "143110210" + "$@$" + message.getGroupId() + "$@$" + conversationEntity.getShopCode() + "$@$" + entity.getExtra().getPageId() + "$@$" + entity.getExtra().getPageTitle());
                            }

                            //软文点击跳转
                            BaseModule.homeBtnForward(mActivity.that, entity.getArticleUrl());
                        }
                    }
                });

                // Long press opens the menu built from getMenuItems and returns true, which
                // consumes the gesture so the tap handler does not also fire.
                mLayoutView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29081, new Class[]{View.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        showMenu();
                        return true;
                    }
                });
            } catch (Exception e) {
                SuningLog.e("BasePicAndTextMessageView", e);
            }
        }
    }

    @Override
    public void onAvatarClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses the sender resolved by the latest showMessage, which is null if no message has been
        // shown yet.
        executeClickAvatar(mMessageFrom);
    }

    @Override
    public void setCurrentMember(GroupMemberEntity currentMember) {
        this.currentMember = currentMember;
    }

    @Override
    public int[] getMenuItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29076, new Class[0], int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // Id 1 appears in every non-null result: own messages put 2 before it when
        // MessageUtils.isShowCancelOption allows, and received messages add 5 after it for a
        // manager. With no bound message the method returns null.
        if (mMessage != null) {
            if (!isServerMsg()) {
                if (MessageUtils.isShowCancelOption(mMessage)) {
                    return new int[]{2, 1};
                } else {
                    return new int[]{1};
                }
            } else {
                if (GroupMemberCheckHelper.userIsManager(currentMember)) {//是管理员时，显示强制删除选项
                    return new int[]{1, 5};
                } else {
                    return new int[]{1};
                }
            }
        }
        return null;
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base views are bound first; showMessage and the listeners read every field assigned
        // here, so this must run before them.
        super.findView();
        mOneModelLL = (LinearLayout) findViewById(R.id.one_model_LL);
        mOneTitleTV = (TextView) findViewById(R.id.one_title_TV);
        mOneContentTV = (TextView) findViewById(R.id.one_content_TV);
        mOneOneIV = (ProRoundImageView) findViewById(R.id.one_one_IV);
        mOneTwoIV = (ProRoundImageView) findViewById(R.id.one_two_IV);
        mOneThreeIV = (ProRoundImageView) findViewById(R.id.one_three_IV);

        mTwoModelRL = (RelativeLayout) findViewById(R.id.two_model_RL);
        mTwoTitleTV = (TextView) findViewById(R.id.two_title_TV);
        mTwoContentTV = (TextView) findViewById(R.id.two_content_TV);
        mTwoIV = (ProRoundImageView) findViewById(R.id.two_one_IV);
        // The name and role labels are private and are only handed to handleNameAndAvatar.
        mTvName = findViewById(R.id.item_name);
        mTvRole = findViewById(R.id.item_role);
    }

    /**
     * 长按弹出menu中的删除选项，需要处理强制删除消息
     */
    @Override
    public void forceDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeForceDeleteMsg();
    }

    /**
     * 长按弹出menu中的删除选项
     */
    @Override
    public void confirmDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeDeleteMsg();
    }
}
