package com.taobao.weex.bridge;

/**
 * Stand-in for the Weex SDK (com.taobao.weex, not served): hands a module's result back to JS.
 */
public interface JSCallback {

    void invoke(Object data);
}
