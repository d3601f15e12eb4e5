package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the Weex SDK (com.taobao.weex, not served): base of a native module; the engine
 * sets the page it belongs to.
 */
public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;
}
