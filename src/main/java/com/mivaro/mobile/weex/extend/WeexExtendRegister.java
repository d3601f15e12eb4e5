/*
 * Registers the app's two Weex modules and two components under the names pages use for them.
 */
package com.mivaro.mobile.weex.extend;

import com.mivaro.mobile.weex.extend.component.ActivityEventDivComponent;
import com.mivaro.mobile.weex.extend.component.TextComponent;
import com.mivaro.mobile.weex.extend.module.AppInfoModule;
import com.mivaro.mobile.weex.extend.module.UrlOpenModule;
import com.taobao.weex.WXSDKEngine;

/**
 * 向 Weex 引擎注册应用的扩展模块与组件,应用启动时调用一次
 */
public class WeexExtendRegister {

    /**
     * The first arguments are the names a Weex page uses, e.g. module "appInfo" maps to
     * AppInfoModule; this must run before pages that use them are rendered.
     */
    public static void register() {
        WXSDKEngine.registerModule("appInfo", AppInfoModule.class);
        WXSDKEngine.registerModule("urlOpen", UrlOpenModule.class);
        WXSDKEngine.registerComponent("activityEventDiv", ActivityEventDivComponent.class);
        WXSDKEngine.registerComponent("linkText", TextComponent.class);
    }
}
