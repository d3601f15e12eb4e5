/*
 * Concrete left-side change-notification card. It supplies the left-hand layout and declares
 * itself a server message, which is one of the conditions the base showMessage needs before it
 * decodes a template.
 */
package com.mivaro.mobile.yunxin.ui.view.message.aftersale;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;

/**
 * 变更通知样式
 */
public class AlterationLeftMessageView extends BaseAlterationMessageView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates to the two-argument constructor with no attributes, for creation from code.
     */
    public AlterationLeftMessageView(Context context) {
        this(context,null);
    }

    public AlterationLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_alteration_card_left_view;
    }

    /**
     * Only the parent's lookup runs, unless a hot patch takes over the call.
     */
    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33223, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
    }

    /**
     * Required true for BaseAlterationMessageView.showMessage to decode and draw the template.
     */
    @Override
    public boolean isServerMsg() {
        return true;
    }

}
