/*
 * Renders a shared-material chat message. showMessage parses the message JSON into
 * YXMaterialShareEntity, fills the title, label, cover image and play icon, and sets click and
 * long-click handlers on mLayoutView. A click sends a click statistic and forwards to the event
 * URL. The first display in a group whose type is 2 sends an exposure statistic and marks the
 * message so this happens once. The statistics helpers build "$@$"-joined key and value strings
 * from the URL, the conversation's shop code and currentMember's group id. Most methods first ask
 * the Robust PatchProxy whether a patch handled the call, and return if it did.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.materialshare;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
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
import com.mivaro.mobile.yunxin.ui.utils.biz.DecodeURLUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseMaterialMessageView extends BaseGroupStateMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Group type given by the host through setGroupType; it is 0 until set, and exposure
     * statistics are sent only when it equals 2.
     */
    private int mGroupType;
    public void setGroupType(int mGroupType) {
        this.mGroupType = mGroupType;
    }

    public BaseMaterialMessageView(Context context) {
        super(context, null);
    }

    public BaseMaterialMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Protected so subclasses can reach the title, label and cover views once findView has
     * assigned them.
     */
    protected TextView mTitleTV;
    protected TextView mContentTV;
    protected ProRoundImageView mIV;
    /**
     * Play icon on top of the cover, shown only when the content type is "1".
     */
    private ImageView mPlayIV;

    private TextView mTvName;
    private TextView mTvRole;
    /**
     * Sender resolved in showMessage and passed on by onAvatarClick; it stays null until
     * showMessage gets past its null checks.
     */
    private GroupMemberEntity mMessageFrom;

    @Override
    public void showMessage(final SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity curConversation, List<MsgEntity> mMessages, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, curConversation, mMessages, position}, this, changeQuickRedirect, false, 29018, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass binds before the null checks below, so its part of the binding happens
        // even when this class returns early on a null argument.
        super.showMessage(activity, msgEntity, curConversation, mMessages, position);
        if (activity == null || msgEntity == null || curConversation == null || mMessages == null) {
            return;
        }
        // The sender is resolved before parsing, so the name, role and avatar show even when the
        // content JSON is empty or fails to parse.
        mMessageFrom = handleNameAndAvatar(msgEntity, mTvName, mTvRole, mHeaderView);
        if (!TextUtils.isEmpty(msgEntity.getMsgContent())) {
            try {
                // Gson throws on malformed JSON; the catch below logs it, and this call then sets
                // neither the click nor the long-click listener.
                final YXMaterialShareEntity urlShareEntity = new Gson().fromJson(msgEntity.getMsgContent(), YXMaterialShareEntity.class);
                if (urlShareEntity != null) {
                    final YXMaterialShareEntity.ContentBean contentEntiry = urlShareEntity.getContent();
                    // A missing content object skips the view updates and the click listener, but
                    // the exposure and long-click steps below still run.
                    if (contentEntiry != null) {
                        mTitleTV.setText(contentEntiry.getMaterialTitle());
                        mContentTV.setText(contentEntiry.getContentLabel());
                        YXImageUtils.loadImageWithDefault(context, mIV, contentEntiry.getCoverImage(), R.drawable.default_background_small);
                        // Only content type "1" shows the play icon; null or any other value hides
                        // it.
                        if ("1".equals(contentEntiry.getContentType())) {
                            mPlayIV.setVisibility(VISIBLE);
                        } else {
                            mPlayIV.setVisibility(GONE);
                        }
                        mLayoutView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29026, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // The event and URL are read from the captured entity at click
                                // time; with no event or an empty URL the click does nothing.
                                if (urlShareEntity.getYG_XD_Event() != null && !TextUtils.isEmpty(urlShareEntity.getYG_XD_Event().getUrl())) {
                                    // Channel "1" uses the product-style statistic that pulls
                                    // goods ids from the URL; any other channel, null included,
                                    // uses the material statistic keyed by contentid.
                                    if ("1".equals(urlShareEntity.getChannel())) {
                                        addContentTextStatistics(urlShareEntity.getYG_XD_Event().getUrl(), "14311$@$1431102$@$143110218", "comclick");
                                    } else {
                                        addContentMaterialStatistics(urlShareEntity.getYG_XD_Event().getUrl(), "14311$@$1431102$@$143110217", "comclick");
                                    }
                                    BaseModule.homeBtnForward(mActivity.that, urlShareEntity.getYG_XD_Event().getUrl());
                                }
                            }
                        });
                    }
                    // The exposed flag lives on the message entity, so rebinding the same message
                    // skips this block and each message reports exposure at most once; unlike the
                    // click path, the URL is not checked for emptiness here.
                    if (!msgEntity.isExposeured() && mGroupType == 2 && urlShareEntity.getYG_XD_Event() != null) {
                        if ("1".equals(urlShareEntity.getChannel())) {
                            addContentTextStatistics(urlShareEntity.getYG_XD_Event().getUrl(), "14311$@$1431102$@$143110218", "exposure");
                        } else {
                            addContentMaterialStatistics(urlShareEntity.getYG_XD_Event().getUrl(), "14311$@$1431102$@$143110217", "exposure");
                        }
                        msgEntity.setExposeured(true);
                    }
                }
                // Set whenever parsing did not throw, even when urlShareEntity is null, so the
                // menu can still be opened.
                mLayoutView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29027, new Class[]{View.class}, Boolean.TYPE);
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

    /**
     * Sends a material event: contentid comes from the URL's decoded query parameters, and the
     * values join pageModel, contentid, shop code, group id and URL with "$@$" in the order of the
     * key string. For example, pageModel "A$@$B$@$C" with contentid 7 gives
     * "A$@$B$@$C$@$7$@$shop$@$group$@$url". If the map has no contentid entry, string
     * concatenation writes "null" in that slot.
     */
    private void addContentMaterialStatistics(String url, String pageModel, String operationType) {
        if (PatchProxy.proxy(new Object[]{url, pageModel, operationType}, this, changeQuickRedirect, false, 29019, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> params = DecodeURLUtils.decodeURLRequest(url);
        String contentid = params.get("contentid");
        YunXinDepend.getInstance().setCustomEvent(operationType, "pageid$@$modid$@$eleid$@$sopcontentid$@$shopid$@$groupid$@$targeturl",
                pageModel + "$@$" + contentid + "$@$" + mCurConversation.getShopCode() + "$@$" + currentMember.getGroupId() + "$@$" + url);
    }

    /**
     * Sends a product-style event from the ids GoodsUrlUtil extracts from the URL; index 0 is
     * never read. A two-item list gives prdId from index 1 and leaves shopId null. A three-item
     * list gives shopId from index 1 and prdId from index 2. A null list, a one-item list or a
     * longer list leaves prdId empty.
     */
    private void addContentTextStatistics(String url, String pageModel, String operationType) {
        if (PatchProxy.proxy(new Object[]{url, pageModel, operationType}, this, changeQuickRedirect, false, 29020, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<String> ids = GoodsUrlUtil.clipGoodsInfoFromUrl(url);
        String shopId = null;
        String prdId = "";
        if (ids != null && ids.size() > 1) {
            if (ids.size() == 2) {
                prdId = ids.get(1);
            }
            if (ids.size() == 3) {
                shopId = ids.get(1);
                prdId = ids.get(2);
            }
        }
        // With a product id, the literal "prd" fills the eletp slot. Otherwise a shorter event
        // carrying only the group id and URL after pageModel is sent.
        if (!TextUtils.isEmpty(prdId)) {
            YunXinDepend.getInstance().setCustomEvent(operationType, "pageid$@$modid$@$eleid$@$eletp$@$prdid$@$shopid$@$groupid$@$targeturl",
                    pageModel + "$@$prd$@$" + prdId + "$@$" + shopId + "$@$" + currentMember.getGroupId() + "$@$" + url);
        } else {
            YunXinDepend.getInstance().setCustomEvent(operationType, "pageid$@$modid$@$eleid$@$groupid$@$targeturl",
                    pageModel + "$@$" + currentMember.getGroupId() + "$@$" + url);
        }
    }

    /**
     * For a message that is not from the server, code 2 comes before 1 when MessageUtils allows
     * cancelling. For a server message, managers also get code 5. With no bound message the result
     * is null.
     */
    @Override
    public int[] getMenuItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29021, new Class[0], int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        if (mMessage != null) {
            if (!isServerMsg()) {
                if (MessageUtils.isShowCancelOption(mMessage)) {
                    return new int[]{2, 1};
                }
                return new int[]{1};
            } else {
                if (GroupMemberCheckHelper.userIsManager(currentMember)) {
                    return new int[]{1, 5};
                }
                return new int[]{1};
            }
        }
        return null;
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mTitleTV = findViewById(R.id.two_title_TV);
        mContentTV = findViewById(R.id.two_content_TV);
        mIV = findViewById(R.id.two_one_IV);
        mPlayIV = findViewById(R.id.video_type_IV);
        mTvName = findViewById(R.id.item_name);
        mTvRole = findViewById(R.id.item_role);
    }

    @Override
    public void forceDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29023, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeForceDeleteMsg();
    }

    @Override
    public void confirmDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29024, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeDeleteMsg();
    }

    /**
     * Uses the sender resolved in showMessage; before any message is bound this is null.
     */
    @Override
    public void onAvatarClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29025, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeClickAvatar(mMessageFrom);
    }

}
