/*
 * Sent coupon message: it keeps the base parsing and menu behavior and only adds the right-side
 * layout and a false isServerMsg.
 */
package com.mivaro.mobile.yunxin.ui.view.message.coupon;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;

public class CouponRightMessageView extends BaseCouponMessageView {

    public CouponRightMessageView(Context context) {
        // A null attribute set is passed on when the view is created in code.
        this(context, null);
    }

    public CouponRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_coupon_right_view;
    }

    @Override
    public boolean isServerMsg() {
        return false;
    }
}
