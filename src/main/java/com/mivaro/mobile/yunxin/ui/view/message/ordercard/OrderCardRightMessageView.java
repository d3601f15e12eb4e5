/*
 * Uses the right-side order card layout and reports isServerMsg as false; all data binding comes
 * from BaseOrderCardMessageView.
 */
package com.mivaro.mobile.yunxin.ui.view.message.ordercard;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;

public class OrderCardRightMessageView extends BaseOrderCardMessageView {

    public OrderCardRightMessageView(Context context) {
        this(context, null);
    }

    public OrderCardRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_order_card_right_view;
    }

    @Override
    public boolean isServerMsg() {
        return false;
    }

}
