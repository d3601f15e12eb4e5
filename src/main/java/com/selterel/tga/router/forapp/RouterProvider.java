/*
 * Binds the action name "register" to a RegisterAction and "router" to a RouterAction when the
 * provider's actions are registered.
 */
package com.selterel.tga.router.forapp;

import com.selterel.tga.core.MdProvide;

/**
 * <p> Desc :中央路由的Provider
 */
public final class RouterProvider extends MdProvide {

    @Override
    public final void registerActions() {
        addAction("register", new RegisterAction());
        addAction("router", new RouterAction());
    }

}
