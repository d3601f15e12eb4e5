/*
 * Raffle card for others' messages. It uses item_chat_raffle_card_view, and because isServerMsg is
 * always true, its menu follows the manager check and its avatar long-press acts on the sender.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouprafflecard;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.R;

public class LeftRaffleCardMessageView extends BaseRaffleCardMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftRaffleCardMessageView(Context context) {
        this(context, null);
    }

    public LeftRaffleCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_raffle_card_view;
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }

}
