/*
 * Right-hand counterpart of the left one-to-one bubble: the same base view, with the right layout
 * resource.
 */
package com.mivaro.mobile.yunxin.ui.view.message.oto;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.R;

public class OTORightMessageView extends BaseOTOMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OTORightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OTORightMessageView(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_oto_right_view;
    }

    @Override
    public boolean isServerMsg() {
        // Apart from the layout, this false answer is the only thing that sets this bubble apart
        // from the left variant, which answers true.
        return false;
    }
}
