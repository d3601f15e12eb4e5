/*
 * Small popup built from item_popup_parse with one action: tapping tv_parse calls
 * OnParseListener.onParse. The popup does not take focus, and touches outside it are allowed.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.login.R;

public class ParsePopuWindow extends PopupWindow {
    private OnParseListener parseListener;

    public interface OnParseListener {
        void onParse();
    }

    public void setParseListener(OnParseListener parseListener) {
        this.parseListener = parseListener;
    }

    public ParsePopuWindow(Context context) {
        // The content is inflated without a parent, and the final false argument asks for a
        // non-focusable window from the start.
        super(LayoutInflater.from(context).inflate(R.layout.item_popup_parse, null), -2, -2, false);
        setTouchable(true);
        // 设置弹出窗口不可聚焦
        setFocusable(false);
        // 设置弹出窗口的背景
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗口外可点击
        setOutsideTouchable(true);
        // A tap does not dismiss the popup; the listener must do that if needed. With no listener
        // set, the tap does nothing.
        getContentView().findViewById(R.id.tv_parse).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11287, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (ParsePopuWindow.this.parseListener != null) {
                    ParsePopuWindow.this.parseListener.onParse();
                }
            }
        });
    }
}
