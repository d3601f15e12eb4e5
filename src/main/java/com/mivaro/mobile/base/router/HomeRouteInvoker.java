/*
 * Defers opening the live page: dispatch hands an instance to invokeAfterLogin for code 1031, and
 * invoke later forwards the supplied intent to the router's openLivePage. The router is fixed at
 * creation through create, since the constructor is private, and create returns the patch's
 * PrivateInvoke instead when a Robust patch handles the call.
 */
package com.mivaro.mobile.base.router;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.pageroute.PrivateInvoke;

/**
 * 无序跳转首页直播页
 */
public final class HomeRouteInvoker implements PrivateInvoke {

    public static ChangeQuickRedirect patchRedirect;
    private final AdRouter router;

    private HomeRouteInvoker(AdRouter router) {
        this.router = router;
    }

    public static PrivateInvoke create(AdRouter router) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{router}, null, patchRedirect, true, 2860,
                new Class[]{AdRouter.class}, PrivateInvoke.class);
        return proxy.isSupported ? (PrivateInvoke) proxy.result : new HomeRouteInvoker(router);
    }

    @Override
    public void invoke(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 2859, new Class[]{Intent.class},
                Void.TYPE).isSupported) {
            return;
        }
        router.openLivePage(intent);
    }
}
