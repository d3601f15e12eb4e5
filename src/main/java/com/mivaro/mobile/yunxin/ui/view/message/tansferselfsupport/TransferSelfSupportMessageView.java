/*
 * Concrete row for transfer self-support messages: it inherits the clickable template-text
 * behaviour and only fixes the layout, marks the row as a server message and returns no menu
 * items.
 */
package com.mivaro.mobile.yunxin.ui.view.message.tansferselfsupport;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.R;

public class TransferSelfSupportMessageView extends BaseClickableTextMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TransferSelfSupportMessageView(Context context) {
        // The one-argument constructor passes a null AttributeSet, as when the row is created in
        // code.
        this(context, null);
    }

    public TransferSelfSupportMessageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_msg_transfer_self_support;
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }
}
