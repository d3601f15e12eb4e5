package com.mivaro.mobile.snsoda.suxiaopu.bridge;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.snmodule.navigator.NativeNavigatorInterface;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.utils.UrlBundleParser;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/**
 * Description :NativeNavigatorInterface 导航处理类
 */
public class AdNavigator implements NativeNavigatorInterface {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void navigateTo(Activity activity, String url, Callback success, Callback fail) {
        // A Robust patch result, when supported, replaces the routing below.
        if (PatchProxy.proxy(new Object[]{activity, url, success, fail}, this, patchRedirect, false, 24909, new Class[]{Activity.class, String.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // url must not be null. URLs that contain both adTypeCode and adId are routed; any other
        // (a web address) opens in the web view. Either way the page answers success.
        if (url.contains("adTypeCode") && url.contains("adId")) {
            //根据连接进行页面打开
            Bundle bundle = UrlBundleParser.parse(url);
            if (bundle != null) {
                String adTypeCode = bundle.getString("adTypeCode");
                String adId = bundle.getString("adId");
                PageRouterUtils.getInstance().route(0, adTypeCode, adId);
            }
        } else {
            new ActivityNavigator(activity).goToWebView(url);
        }
        success.invoke();
    }
}
