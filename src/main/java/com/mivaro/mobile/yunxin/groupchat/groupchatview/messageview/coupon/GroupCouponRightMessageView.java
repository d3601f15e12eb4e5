/*
 * Coupon message view for coupons the user sent. It supplies its own row layout and answers false
 * to isServerMsg, and leaves every other behavior to BaseCouponGetMessageView.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;

/**
 * @description 优惠券信息（自己发出的）
 */

public class GroupCouponRightMessageView extends BaseCouponGetMessageView {


    public GroupCouponRightMessageView(Context context) {
        // Passes null attributes so both constructors end in the same superclass setup.
        this(context, null);
    }

    public GroupCouponRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 消息布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_coupon_right_view;
    }

    /**
     * 自己发出的消息
     */
    @Override
    public boolean isServerMsg() {
        return false;
    }
}
