/*
 * Commodity card whose isServerMsg returns false, so the base menu offers items 2 and 1 when
 * cancelling is allowed, and avatar long-press does nothing. It inflates the right-side card
 * layout.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.commoditycard;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.R;

public class RightCommodityCardMessage extends BaseCommodityCardMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightCommodityCardMessage(Context context) {
        this(context, null);
    }

    public RightCommodityCardMessage(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean isServerMsg() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_commodity_card_right_view;
    }
}
