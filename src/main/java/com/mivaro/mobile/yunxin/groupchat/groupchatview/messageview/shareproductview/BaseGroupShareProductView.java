/*
 * Renders a shared-product card message in a group chat and handles the interactions on it.
 * showMessage decodes the message content as JSON into a GroupProductInfo. When decoding fails it
 * shows the raw text. Otherwise it shows the optional ps note and passes the card to
 * GroupProductView.updateView. findView wires a click that opens the product URL and a long click
 * that opens the menu. Subclasses supply the layout and isServerMsg, and that flag decides both
 * the menu items and whether a long press on the avatar works.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shareproductview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.GroupProductInfo;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.List;

public abstract class BaseGroupShareProductView extends BaseGroupStateMessageView {

    /**
     * Protected so the side-specific subclasses can reset the image corner radii after the base
     * binding finishes.
     */
    protected GroupProductView mProductView;
    private TextView mTvName;
    private TextView mTvRole;
    private TextView mTextView;
    /**
     * Sender resolved in showMessage and handed to the avatar click handlers.
     */
    private GroupMemberEntity mMessageFrom;
    /**
     * Decoded card shared between showMessage and the click listener; showMessage sets it to null
     * when the content does not decode.
     */
    private GroupProductInfo mProductInfo;

    public BaseGroupShareProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        super.findView();

        // The subclass layout returned by getLayoutId must hold a GroupProductView and these three
        // TextViews under these ids.
        mProductView = (GroupProductView) findViewById(R.id.product_content_layout);
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
        mTextView = (TextView) findViewById(R.id.item_text);

        mProductView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless showMessage has decoded a card whose product URL
                // is non-empty; the tracking report also needs a bound conversation.
                if (context != null && mProductInfo != null)
                    if (!TextUtils.isEmpty(mProductInfo.getProductUrl())) {

                        //跳转商品链接
                        BaseModule.homeBtnForward(context, mProductInfo.getProductUrl());

                        //隐点上送
                        if (mCurConversation != null)
                            InterestGroupHidePointUtils.shareProductCardClickHidePoints(9,
                                    mCurConversation.getContactId(), mCurConversation.getGroupCatalogId(),
                                    mProductInfo.getProductUrl());
                    }
            }
        });
        // Returning true consumes the long press, so the click listener does not also fire after
        // it.
        mProductView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });
    }

    @Override
    public int[] getMenuItems() {
        // Stays null when no message is bound, so no menu items are returned.
        int result[] = null;

        if (null != mMessage) {
            // A subclass whose isServerMsg is false gets {2, 1} when
            // MessageUtils.isShowCancelOption allows it, otherwise {1}. One whose isServerMsg is
            // true gets {1, 5} only when currentMember is a manager.
            if (!isServerMsg()) {
                if (MessageUtils.isShowCancelOption(mMessage)) {
                    int tmp[] = {2, 1};
                    result = tmp;
                } else {
                    int tmp[] = {1};
                    result = tmp;
                }
            } else {
                if (GroupMemberCheckHelper.userIsManager(currentMember)) {
                    int tmp[] = {1, 5};
                    result = tmp;
                } else {
                    int tmp[] = {1};
                    result = tmp;
                }
            }
        }
        return result;
    }


    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity entity, List<MsgEntity> list, int position) {
        super.showMessage(activity, msgEntity, entity, list, position);

        // The base class binds first. A missing entity, list or content then returns before any
        // card view is touched.
        if (null == msgEntity || null == entity || null == list
                || TextUtils.isEmpty(msgEntity.getMsgContent())) {
            return;
        }

        //处理头像显示昵称和群成员标识
        mMessageFrom = handleNameAndAvatar(msgEntity, mTvName, mTvRole, mHeaderView);

        //解析商品卡片
        String content = msgEntity.getMsgContent();
        // A null result means the content is not a product card, and the fallback below handles
        // it.
        mProductInfo = MessageUtils.decodeObjectFromJson(content, GroupProductInfo.class);
        //解析失败
        if (null == mProductInfo) {
            // Fallback shows the undecoded content as plain text and hides the card.
            mTextView.setText(content);
            mProductView.setVisibility(GONE);
            mTextView.setVisibility(VISIBLE);
            return;
        }

        // The note view is shown only when ps is non-empty. The text is set either way, so an
        // empty ps clears the note left from an earlier bind.
        if (!TextUtils.isEmpty(mProductInfo.getPs())) {
            mTextView.setVisibility(VISIBLE);
        } else {
            mTextView.setVisibility(GONE);
        }
        mTextView.setText(mProductInfo.getPs());
        mProductView.setVisibility(VISIBLE);
        mProductView.updateView(mProductInfo);
    }

    @Override
    public void onAvatarClick() {
        executeClickAvatar(mMessageFrom);
    }

    @Override
    public void onAvatarLongClick() {
        // Avatar long press only acts in views whose isServerMsg returns true.
        if (!isServerMsg()) {
            return;
        }
        executeLongClickAvatar(mMessageFrom);
    }

    @Override
    public void confirmDelete() {
        executeDeleteMsg();
    }

    /**
     * Selection state has no visual effect on this view.
     */
    @Override
    public void setLongClickViewSelect(boolean isSelect) {

    }

    @Override
    public void cancel() {
        executeCancelMsg();
    }


}
