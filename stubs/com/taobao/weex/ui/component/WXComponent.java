package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

/**
 * Stand-in for the Weex SDK (com.taobao.weex, not served): a native component bound to a node of
 * a page; it creates its host view and hears activity pause and resume.
 */
public abstract class WXComponent {

    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObject;
    private View mHost;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        mInstance = instance;
        mDomObject = dom;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public WXDomObject getDomObject() {
        return mDomObject;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    protected abstract View initComponentHostView(Context context);

    /**
     * The component's view, created on first use.
     */
    public View getHostView() {
        if (mHost == null) {
            mHost = initComponentHostView(mInstance.getContext());
        }
        return mHost;
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }
}
