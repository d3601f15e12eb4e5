/*
 * Text message view for the left-hand layout. It marks its messages as server messages, which
 * changes the flag ExpressionUtil receives when it builds spans.
 */
package com.mivaro.mobile.yunxin.ui.view.message.text;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.R;

public class TextLeftMessageView extends BaseTextMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextLeftMessageView(Context context) {
        this(context, null);
    }

    public TextLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_text_left_view;
    }

    @Override
    public boolean isServerMsg() {
        // Passed through to ExpressionUtil.handlerMsgGifPhoto as its server-message argument.
        return true;
    }

}
