/*
 * Text message view for the right-hand layout. It marks its messages as not coming from the
 * server, which sets the flag ExpressionUtil receives when it builds spans.
 */
package com.mivaro.mobile.yunxin.ui.view.message.text;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.R;

public class TextRightMessageView extends BaseTextMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextRightMessageView(Context context) {
        this(context, null);
    }

    public TextRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_text_right_view;
    }

    @Override
    public boolean isServerMsg() {
        // False here is the only difference in span handling from TextLeftMessageView.
        return false;
    }

}
