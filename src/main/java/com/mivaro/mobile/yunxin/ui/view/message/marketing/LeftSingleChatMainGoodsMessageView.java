/*
 * Left-side variant of the goods-with-coupon message. It reuses the base parsing and binding, then
 * sets the top-conversation background on the card, picks the left layout, returns null for its
 * menu items and reports itself as a server message.
 */
package com.mivaro.mobile.yunxin.ui.view.message.marketing;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

public class LeftSingleChatMainGoodsMessageView extends BaseSingleChatMainGoodsMessageView {

    public LeftSingleChatMainGoodsMessageView(Context context) {
        this(context, null);
    }

    public LeftSingleChatMainGoodsMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity entity, ConversationEntity item, List<MsgEntity> msgList, int position) {
        super.showMessage(activity, entity, item, msgList, position);
        // This runs after the base call even when the base hid the whole layout for missing goods
        // or coupons.
        if (mGoodsWithCouponLayout != null) {
            mGoodsWithCouponLayout.setBackgroundResource(R.drawable.bg_top_conversation);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_single_chat_main_left_view;
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }
}
