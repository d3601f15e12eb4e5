/*
 * Right-side appointment card for messages the customer sends: the base view fills the card, this
 * class picks the right layout and bubble background, and isServerMsg returns false.
 */
package com.mivaro.mobile.yunxin.ui.view.message.appointcard;

import android.content.Context;
import android.view.ViewGroup;

import com.mivaro.mobile.yunxin.R;

/**
 * @Description : 顾客端发出的预约卡片消息
 */
public class AppointCardRightMessageView extends BaseAppointCardMessageView {

    public AppointCardRightMessageView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_appoint_card_right_view;
    }

    @Override
    public void findView() {
        // The base findView binds the title, rows and button that showMessage fills.
        super.findView();
        ViewGroup mChatLayout = findViewById(R.id.chat_layout);
        mChatLayout.setBackgroundResource(R.drawable.bg_chat_item_oto_right);
    }

    @Override
    public boolean isServerMsg() {
        return false;
    }
}
