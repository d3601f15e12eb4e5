/*
 * Left-aligned coupon message view that supplies its layout and reports every message as
 * server-sent. In the base class this limits the menu to item 1 and allows avatar long press.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.R;

/**
 * @description 优惠券信息
 */

public class GroupCouponLeftMessageView extends BaseCouponGetMessageView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupCouponLeftMessageView(Context context) {
        this(context, null);
    }

    public GroupCouponLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 消息布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_coupon_left_view;
    }

    /**
     * 服务端下发
     */
    @Override
    public boolean isServerMsg() {
        return true;
    }
}
