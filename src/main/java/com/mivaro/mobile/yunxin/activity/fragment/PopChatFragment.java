/*
 * Adapts the base chat screen for a pop-up chat window. It shows the contact name as the title, or
 * a fixed default title when there is none. It also hides the back button, enter-shop button and
 * title icon. In their place it shows a "whole chat" link, which opens the full ChatActivity and
 * closes this window, and a close icon that calls back(). Every overridden method first asks
 * PatchProxy whether a hot patch handles it, and if so returns without running its own body.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.ChatActivity;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

public class PopChatFragment extends ChatFragment {
    /**
     * PatchProxy reads this hook; while it is null, each proxy check reports unsupported and the
     * normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lint's ValidFragment rule flags fragments with non-default constructors, since the framework
     * recreates fragments through the no-argument constructor below.
     */
    @SuppressLint("ValidFragment")
    public PopChatFragment(SuningBaseActivity act) {
        super(act);
    }

    public PopChatFragment() {
        super();
    }

    @Override
    public void setChatTitle() {
        // The numeric id tells PatchProxy which method is being redirected; each method here
        // passes its own.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28113,
                new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        String conversationName;
        // Without a conversation there is no contact to read, so the default title is shown at
        // once.
        if (mConversation == null) {
            mTitleView.setText("示例自营");
            return;
        }
        conversationName = "示例自营";
        // Contact names may arrive as the literal text "null"; fall back to the default title then
        String name = !TextUtils.isEmpty(mConversation.getContactName())
                && !"null".equalsIgnoreCase(mConversation.getContactName()) ? mConversation.getContactName() : conversationName;
        mTitleView.setText(name);
    }

    @Override
    public void initTitleView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28114,
                new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The base setup runs first so the views it prepares exist before they are hidden or
        // restyled here.
        super.initTitleView();
        LinearLayout btnBack = (LinearLayout) mActivity.findViewById(R.id.btn_back);
        btnBack.setVisibility(View.GONE);
        // Clearing the listener keeps the hidden back button from acting on a stray click.
        btnBack.setOnClickListener(null);
        mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        btnEnterShop.setVisibility(View.GONE);
        TextView txWholeChat = (TextView) mActivity.findViewById(R.id.tx_whole_chat);
        txWholeChat.setVisibility(View.VISIBLE);
        txWholeChat.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28116, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intent intent = new Intent(PopChatFragment.this.mActivity, ChatActivity.class);
                // Copying the current intent's extras gives ChatActivity the same launch data this
                // window received.
                intent.putExtras(PopChatFragment.this.that.getIntent());
                intent.putExtra("comeFrompage", "default");
                PopChatFragment.this.mActivity.startPluginActivity(intent);
                // The full chat is launched before this pop-up is closed.
                PopChatFragment.this.mActivity.onBackPressed();
            }
        });

        ImageView back = (ImageView) mActivity.findViewById(R.id.navi_yi);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.order_delete);
        // Converts 6dp to pixels for the screen density, for example 12px at density 2.0.
        int padding = DimenUtils.dip2px(that, 6.0f);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28117, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PopChatFragment.this.back();
            }
        });
        mTitleIcon.setVisibility(View.GONE);
    }

    @Override
    public void setEnterShop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28115,
                new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Keeps the enter-shop button hidden whenever the base class would set it up.
        btnEnterShop.setVisibility(View.GONE);
    }

    @Override
    public void handleConversationSwitch() {
    }

    @Override
    public void addBottomToolBackground() {

    }
}
