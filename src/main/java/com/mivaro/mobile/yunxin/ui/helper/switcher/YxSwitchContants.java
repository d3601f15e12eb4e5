package com.mivaro.mobile.yunxin.ui.helper.switcher;

/**
 * Switch states shared across the module.
 */
public class YxSwitchContants {

    /**
     * Set when the last session auth failed with an unknown host; cleared by the next successful
     * auth.
     */
    public static volatile boolean isUnknownHost = false;
}
