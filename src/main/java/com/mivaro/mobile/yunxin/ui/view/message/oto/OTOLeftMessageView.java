/*
 * Left-hand one-to-one chat bubble that keeps the base view's behavior and only supplies its own
 * left layout resource and a true answer to isServerMsg.
 */
package com.mivaro.mobile.yunxin.ui.view.message.oto;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;

public class OTOLeftMessageView extends BaseOTOMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OTOLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OTOLeftMessageView(Context context) {
        this(context, null);
    }

    @Override
    public void findView() {
        // When the patch proxy reports the call as handled, it returns here and the base view
        // lookup is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33403, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_oto_left_view;
    }

    @Override
    public boolean isServerMsg() {
        // The left variant answers true; the right variant answers false.
        return true;
    }
}
