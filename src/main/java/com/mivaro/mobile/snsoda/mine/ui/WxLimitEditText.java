/*
 * EditText that sends keyboard input through an AlphanumericInputConnection wrapped around the
 * connection its base class builds.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @Description 重写EditText进行字符限制
 */
public class WxLimitEditText extends AppCompatEditText {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so it can be passed to the wrapper in onCreateInputConnection.
     */
    private Context context;

    public WxLimitEditText(Context context) {
        super(context);
        this.context = context;
    }

    public WxLimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WxLimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.context = context;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{outAttrs}, this, changeQuickRedirect, false, 20340, new Class[]{EditorInfo.class}, InputConnection.class);
        if (proxyResult.isSupported) {
            return (InputConnection) proxyResult.result;
        }
        // Each time an input method connects, the base connection is wrapped, with false and the
        // stored context as the other two arguments.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        return new AlphanumericInputConnection(connection, false, context);
    }
}
