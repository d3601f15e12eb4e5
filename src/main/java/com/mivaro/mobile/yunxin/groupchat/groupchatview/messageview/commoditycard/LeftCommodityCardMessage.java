/*
 * Commodity card whose isServerMsg returns true, so the base menu may offer items 1 and 5 to
 * managers and avatar long-press opens the sender. It inflates the left-side card layout.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.commoditycard;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.R;

public class LeftCommodityCardMessage extends BaseCommodityCardMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftCommodityCardMessage(Context context) {
        this(context, null);
    }

    public LeftCommodityCardMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_commodity_card_left_view;
    }
}
