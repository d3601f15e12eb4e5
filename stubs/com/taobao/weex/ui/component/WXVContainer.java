package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

/**
 * Stand-in for the Weex SDK (com.taobao.weex, not served): a component that holds others.
 */
public class WXVContainer extends WXComponent {

    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected View initComponentHostView(Context context) {
        return new FrameLayout(context);
    }
}
