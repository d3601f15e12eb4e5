/*
 * Left-side variant of the shop product message: it supplies its own layout, offers no menu items,
 * and marks itself as a server message.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shopproductview;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.R;

public class LeftGroupShopProductView extends BaseGroupShopProductView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftGroupShopProductView(Context context) {
        this(context, null);
    }

    public LeftGroupShopProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] getMenuItems() {
        // Returns null rather than an empty array to show that this message has no menu items.
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_shop_product_left_view;
    }


    @Override
    public boolean isServerMsg() {
        // Always true, so avatar long clicks handled by the base class are acted on for this
        // variant.
        return true;
    }


}
