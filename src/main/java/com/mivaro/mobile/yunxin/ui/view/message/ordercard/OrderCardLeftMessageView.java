/*
 * Uses the left-side order card layout and reports itself as a server message; all data binding
 * comes from BaseOrderCardMessageView.
 */
package com.mivaro.mobile.yunxin.ui.view.message.ordercard;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;

public class OrderCardLeftMessageView extends BaseOrderCardMessageView {

    public OrderCardLeftMessageView(Context context) {
        this(context, null);
    }

    public OrderCardLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_order_card_left_view;
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }
}
