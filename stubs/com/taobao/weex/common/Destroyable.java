package com.taobao.weex.common;

/**
 * Stand-in for the Weex SDK (com.taobao.weex, not served): a module released with its page.
 */
public interface Destroyable {

    void destroy();
}
