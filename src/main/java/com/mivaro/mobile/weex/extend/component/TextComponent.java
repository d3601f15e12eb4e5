/*
 * A Weex component whose host view is a plain TextView that uses LinkMovementMethod.
 * initComponentHostView defers entirely to createTextView, so whatever that method returns is the
 * view Weex lays out.
 */
package com.mivaro.mobile.weex.extend.component;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * 文本组件，其 TextView 可响应链接点击
 */
public class TextComponent extends WXComponent {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View initComponentHostView(Context context) {
        // Overriding or patching createTextView therefore changes the host view itself.
        return createTextView(context);
    }

    public TextComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);

    }

    public TextView createTextView(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 26958,
                new Class[]{Context.class}, TextView.class);
        // A supported patch returns its own view and skips the default setup below, including the
        // movement method.
        if (result.isSupported) {
            return (TextView) result.result;
        }
        TextView textView = new TextView(context);
        // Without a movement method, ClickableSpan regions in the text do not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }


}
