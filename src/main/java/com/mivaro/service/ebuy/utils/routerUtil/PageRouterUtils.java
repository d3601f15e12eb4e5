/*
 * Wraps the router from BasePageRouter.getInstance() in a lazily made singleton. Its route methods
 * pass every call straight to that router.
 */
package com.mivaro.service.ebuy.utils.routerUtil;

import android.os.Bundle;

import com.mivaro.mobile.pageroute.BasePageRouter;

/**
 * Static access to the app's page router (the BasePageRouter the application created).
 */
public class PageRouterUtils {

    private static PageRouterUtils instance;

    /**
     * Fixed for the life of a wrapper; a different router means a new wrapper.
     */
    private final IPageRouter router;

    private PageRouterUtils(IPageRouter router) {
        this.router = router;
    }

    public static synchronized PageRouterUtils getInstance() {
        // The wrapper is rebuilt whenever BasePageRouter now hands out a different router, so a
        // replaced router is picked up even without destory.
        if (instance == null || instance.router != BasePageRouter.getInstance()) {
            instance = new PageRouterUtils(BasePageRouter.getInstance());
        }
        return instance;
    }

    public void route(int sourceType, String pageId, String pageUrl) {
        router.route(sourceType, pageId, pageUrl);
    }

    public void route(int sourceType, String pageId, String pageUrl, Bundle extras) {
        router.route(sourceType, pageId, pageUrl, extras);
    }

    public void route(int sourceType, int pageId, String pageUrl) {
        router.route(sourceType, pageId, pageUrl);
    }

    public void route(int sourceType, int pageId, String pageUrl, Bundle extras) {
        router.route(sourceType, pageId, pageUrl, extras);
    }

    /**
     * Static, unlike the route methods, and goes through getInstance on every call.
     */
    public static void homeBtnForward(String url) {
        getInstance().router.homeBtnForward(url);
    }

    /**
     * Drops the held router; the next call takes the router current then.
     */
    public static synchronized void destory() {
        instance = null;
    }
}
