/*
 * Message row that adds an avatar to the timed message view. findView binds the avatar and routes
 * its taps, and showMessage fills it after the parent has shown the message. The avatar source
 * depends on chat type: "3" uses the conversation's contact URL and "1" uses the message's own
 * header URL. Both fall back to a default drawable chosen from the current message's chat type.
 * Subclasses react to taps through the empty onAvatarClick and onAvatarLongClick hooks.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

import java.util.List;

/**
 * 带头像的消息
 */
public abstract class BaseHeaderMessageView extends BaseTimeMessageView {
    /**
     * Stays null when the layout has no item_header view, and each avatar method checks for that
     * before using it.
     */
    protected ImageView mHeaderView;

    public BaseHeaderMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        // Runs first so the inherited views are bound before the avatar is looked up.
        super.findView();
        try {
            mHeaderView = (ImageView) findViewById(R.id.item_header);
            if (mHeaderView != null) {
                mHeaderView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mMessage and mCurConversation are read at tap time, so the branch
                        // follows whatever message the row shows then. Only chat type "3" with
                        // appcode "SNMD" opens the shopping-guide detail; any other tap goes to
                        // the hook.
                        if ("3".equals(mMessage.getChatType())
                                && mCurConversation != null
                                && "SNMD".equals(mCurConversation.getAppcode())) {
                            ActivityJumpUtils.goShoppingGuideDetail(
                                    mActivity.that, mCurConversation.getContactId());
                        } else {
                            onAvatarClick();
                        }
                    }
                });
                addAvatarLongClickListener();
            }
        } catch (Exception e) {

        }
    }

    public int getDefaultHeaderRes() {
        // A null message or chat type "1" gives head01, while chat type "3" gives
        // icon_default_contact_head.
        return mMessage == null || !"3".equals(mMessage.getChatType()) ? R.drawable.head01 : R.drawable.icon_default_contact_head;
    }

    public void showHeaderImageView(SuningBaseActivity activity, MsgEntity entity) {
        if (mHeaderView == null) return;
        final int defaultHeaderRes = getDefaultHeaderRes();
        // Chat types other than "3" and "1" leave the avatar image untouched.
        if ("3".equals(entity.getChatType())) {
            // Without a conversation or an activity, the default drawable is set directly instead
            // of starting a load.
            if (mCurConversation != null && activity != null) {
                Meteor.with(activity).loadImage(mCurConversation.getContactUrl(), mHeaderView, defaultHeaderRes);
            } else {
                mHeaderView.setImageResource(defaultHeaderRes);
            }
        } else if ("1".equals(entity.getChatType())) {
            if (!TextUtils.isEmpty(entity.getMsgHeaderUrl()) && activity != null) {
                Meteor.with(activity).loadImage(entity.getMsgHeaderUrl(), mHeaderView, defaultHeaderRes);
            } else {
                mHeaderView.setImageResource(defaultHeaderRes);
            }
        }
    }

    private void addAvatarLongClickListener() {
        if (mHeaderView == null) {
            return;
        }
        mHeaderView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onAvatarLongClick();
                // Returning true consumes the long press so the click listener does not also fire.
                return true;
            }
        });
    }

    private void addAvatarClickListener() {
        if (mHeaderView == null) {
            return;
        }
        mHeaderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick();
            }
        });
    }

    /**
     * Does nothing by default; subclasses override it to handle taps outside the "3"/"SNMD" case.
     */
    public void onAvatarClick() {
    }

    public void onAvatarLongClick() {
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity entity,
                            ConversationEntity conversationEntity, List<MsgEntity> lstMsgs, int position) {
        super.showMessage(activity, entity, conversationEntity, lstMsgs, position);
        // The avatar is refreshed only for server messages, and only when the header view, entity
        // and activity are all present.
        if (isServerMsg() && mHeaderView != null && entity != null && activity != null) {
            showHeaderImageView(activity, entity);
        }
    }
}
