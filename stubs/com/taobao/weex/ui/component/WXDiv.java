package com.taobao.weex.ui.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

/**
 * Stand-in for the Weex SDK (com.taobao.weex, not served): the div container.
 */
public class WXDiv extends WXVContainer {

    public WXDiv(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }
}
