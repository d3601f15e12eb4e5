/*
 * When the application is created, runs the base setup first, then registers a RouterProvider with
 * the MdRouter singleton under the name "RouterContract".
 */
package com.selterel.tga.router.forapp;

import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.tga.core.MdRouter;

/**
 * <p> Desc : 路由的Provide形式
 */
public class RouterApplication extends BaseApplicationLogic {

    @Override
    public void onCreate() {
        super.onCreate();
        MdRouter.instance().registerProvider("RouterContract",new RouterProvider());

    }
}
