/*
 * Defers opening a page: dispatch hands an instance to invokeAfterLogin for code 1130, and invoke
 * later forwards the supplied intent to the router's openPage. The router is fixed at creation
 * through create, since the constructor is private, and create returns the patch's PrivateInvoke
 * instead when a Robust patch handles the call.
 */
package com.mivaro.mobile.base.router;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.pageroute.PrivateInvoke;

/**
 * 无序跳转列表页
 */
public final class ListRouteInvoker implements PrivateInvoke {

    public static ChangeQuickRedirect patchRedirect;
    private final AdRouter router;

    private ListRouteInvoker(AdRouter router) {
        this.router = router;
    }

    public static PrivateInvoke create(AdRouter router) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{router}, null, patchRedirect, true, 2864,
                new Class[]{AdRouter.class}, PrivateInvoke.class);
        return proxy.isSupported ? (PrivateInvoke) proxy.result : new ListRouteInvoker(router);
    }

    @Override
    public void invoke(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 2863, new Class[]{Intent.class},
                Void.TYPE).isSupported) {
            return;
        }
        router.openPage(intent);
    }
}
