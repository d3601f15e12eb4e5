/*
 * Read-only holder that pairs a tab's TabSpec with the class shown for it and the Bundle of
 * arguments passed to that class.
 */
package com.mivaro.mobile.snsoda.base.widget;

import android.os.Bundle;
import android.widget.TabHost;

/**
 * Tab页信息
 */
public class TabInfo {
    private TabHost.TabSpec tabSpec;
    private Class<?> tabClass;
    private Bundle tabArgs;

    /**
     * tab页签对象
     */
    public TabHost.TabSpec getTabSpec() {
        return tabSpec;
    }

    /**
     * tab页签对应的Fragment或Activity
     */
    public Class<?> getTabClass() {
        return tabClass;
    }

    /**
     * tab页签传递参数
     */
    public Bundle getTabArgs() {
        return tabArgs;
    }
}
