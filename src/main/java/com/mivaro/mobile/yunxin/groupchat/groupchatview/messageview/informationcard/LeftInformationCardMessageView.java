/*
 * Left-aligned variant of the information-card view. It supplies its own layout and reports every
 * message as a server message, which enables avatar long-press and the manager-only menu entry in
 * the base class.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;

/**
 * this chartView is （资讯卡片）
 */
public class LeftInformationCardMessageView extends BaseInformationCardMessageView {
    public LeftInformationCardMessageView(Context context) {
        this(context, null);
    }

    public LeftInformationCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isServerMsg() {
        //如果是资讯就标识成服务器消息
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_chat_information_card_left_view;
    }
}
